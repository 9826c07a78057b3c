// Stand-in for the SDK runtime's restJson1 error reader.
package aws.sdk.kotlin.runtime.protocol.json

import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.serde.*
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

class ErrorDetails(val code: String?, val message: String?)

object RestJsonErrorDeserializer {
    // Indexes 0 to 3: code, __type, message, Message.
    private val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        listOf("code", "__type", "message", "Message").forEach { field(SdkFieldDescriptor(SerialKind.String, JsonSerialName(it))) }
    }

    // The header's code comes first; "ns#Code:uri" gives "Code".
    fun deserialize(headers: Headers, payload: ByteArray?): ErrorDetails {
        val members = mutableMapOf<Int, String>()
        if (payload != null) JsonDeserializer(payload).deserializeStruct(OBJ_DESCRIPTOR) {
            while (true) when (val index = findNextFieldIndex() ?: break) {
                in 0..3 -> members[index] = deserializeString()
                else -> skipValue()
            }
        }
        val code = headers["X-Amzn-ErrorType"] ?: members[0] ?: members[1]
        return ErrorDetails(code?.substringAfter('#')?.substringBefore(':'), members[2] ?: members[3])
    }
}
