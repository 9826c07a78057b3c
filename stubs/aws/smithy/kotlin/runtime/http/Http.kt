// Stand-in for the runtime's http package.
package aws.smithy.kotlin.runtime.http

import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import java.util.TreeMap

/**
 * Only POST; the runtime's HttpMethod also has GET, PUT and DELETE.
 */
enum class HttpMethod { POST }

abstract class HttpBody {
    object Empty : HttpBody()
}

fun HttpBody.readAll() = (this as? ByteArrayContent)?.bytes

data class HttpStatusCode(val value: Int)

fun HttpStatusCode.isSuccess() = value in 200..299

class Headers {
    private val values = TreeMap<String, MutableList<String>>(String.CASE_INSENSITIVE_ORDER)

    fun append(name: String, value: String) {
        values.getOrPut(name, ::mutableListOf) += value
    }

    fun setMissing(name: String, value: String) {
        if (name !in values) append(name, value)
    }

    operator fun get(name: String) = values[name]?.first()
}
