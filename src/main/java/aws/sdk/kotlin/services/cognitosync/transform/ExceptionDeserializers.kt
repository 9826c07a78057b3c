/*
 * Turns an error response's JSON body into one of the service's typed exceptions.
 * MessageErrorDeserializer reads the whole body and extracts its "message" member with
 * deserializeErrorMessage. It then hands that message to a builder lambda, and each subclass
 * supplies only the lambda for its exception type. A missing body or an absent member gives an
 * exception whose message is null.
 */
package aws.sdk.kotlin.services.cognitosync.transform

import aws.sdk.kotlin.services.cognitosync.model.*
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

// The error body's "message" member, which every exception deserializer reads.
internal fun deserializeErrorMessage(payload: ByteArray): String? {
    val deserializer = JsonDeserializer(payload)
    // The key must match exactly, so a body that uses "Message" with a capital M gives null here.
    val MESSAGE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("message"))
    // Registering the field gives MESSAGE_DESCRIPTOR index 0, and findNextFieldIndex reports that
    // index for the "message" key.
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(MESSAGE_DESCRIPTOR)
    }
    var message: String? = null
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // Every other key must be skipped so the parser moves past its value to the next key. For
        // example, {"__type":"X","message":"bad token"} skips "X" and then yields "bad token".
        loop@while (true) {
            when (findNextFieldIndex()) {
                // If the key occurs twice, the last value wins.
                MESSAGE_DESCRIPTOR.index -> message = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return message
}

/**
 * Neither the status nor the headers are read, so the caller must already have picked which
 * exception type applies.
 */
internal abstract class MessageErrorDeserializer<T>(private val build: (String?) -> T) : HttpDeserialize<T> {
    /**
     * readAll gives null for a body that is not byte-array content, such as HttpBody.Empty;
     * parsing is then skipped and the message is null.
     */
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse) =
        build(response.body.readAll()?.let(::deserializeErrorMessage))
}

/**
 * Each subclass only fixes the lambda, which sets the parsed message on a new Builder and builds.
 */
internal class NotAuthorizedExceptionDeserializer :
    MessageErrorDeserializer<NotAuthorizedException>({ NotAuthorizedException.Builder().apply { message = it }.build() })

internal class InvalidConfigurationExceptionDeserializer :
    MessageErrorDeserializer<InvalidConfigurationException>({ InvalidConfigurationException.Builder().apply { message = it }.build() })

internal class InternalErrorExceptionDeserializer :
    MessageErrorDeserializer<InternalErrorException>({ InternalErrorException.Builder().apply { message = it }.build() })

internal class TooManyRequestsExceptionDeserializer :
    MessageErrorDeserializer<TooManyRequestsException>({ TooManyRequestsException.Builder().apply { message = it }.build() })

internal class InvalidParameterExceptionDeserializer :
    MessageErrorDeserializer<InvalidParameterException>({ InvalidParameterException.Builder().apply { message = it }.build() })

internal class ResourceNotFoundExceptionDeserializer :
    MessageErrorDeserializer<ResourceNotFoundException>({ ResourceNotFoundException.Builder().apply { message = it }.build() })
