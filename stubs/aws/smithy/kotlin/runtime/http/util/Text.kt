// Stand-in for the runtime's http.util package.
package aws.smithy.kotlin.runtime.http.util

fun String.encodeLabel() = encodeToByteArray().joinToString("") {
    val c = it.toInt().toChar()
    if (c in 'A'..'Z' || c in 'a'..'z' || c in '0'..'9' || c in "-._~") "$c" else "%%%02X".format(it)
}
