/*
 * Turns the HTTP response of a RegisterDevice call into a RegisterDeviceResponse, or throws a
 * CognitoSync exception. A non-success status goes to throwRegisterDeviceError, which reads the
 * body, parses it as a restJson1 error, and picks an exception deserializer by error code. A
 * success status reads the body and fills the builder through
 * deserializeRegisterDeviceOperationBody, whose only mapped field is DeviceId.
 */
package aws.sdk.kotlin.services.cognitosync.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.cognitosync.model.CognitoSyncException
import aws.sdk.kotlin.services.cognitosync.model.RegisterDeviceResponse
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

class RegisterDeviceOperationDeserializer : HttpDeserialize<RegisterDeviceResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): RegisterDeviceResponse {
        // throwRegisterDeviceError returns Nothing, so on error control never reaches the builder
        // below.
        if (!response.status.isSuccess()) {
            throwRegisterDeviceError(context, response)
        }

        val builder = RegisterDeviceResponse.Builder()
        // A null body sets no fields, so the built response has no deviceId.
        response.body.readAll()?.let { deserializeRegisterDeviceOperationBody(builder, it) }
        return builder.build()
    }
}

internal suspend fun throwRegisterDeviceError(context: ExecutionContext, response: HttpResponse): Nothing {
    val payload = response.body.readAll()
    // The body was consumed by readAll, so the wrapped response carries the payload for the
    // exception deserializers and the metadata to read again.
    val wrappedResponse = response.withPayload(payload)
    // A payload that cannot be parsed as a restJson1 error becomes a generic CognitoSyncException
    // with the parse failure as its cause.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        val err = CognitoSyncException("Failed to parse response as 'restJson1' error", ex)
        err.setAseErrorMetadata(wrappedResponse)
        throw err
    }

    // Error codes not listed here fall back to a generic CognitoSyncException that keeps only the
    // parsed message.
    val err = when (errorDetails.code) {
        "NotAuthorizedException" -> NotAuthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        "InvalidConfigurationException" -> InvalidConfigurationExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalErrorException" -> InternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "TooManyRequestsException" -> TooManyRequestsExceptionDeserializer().deserialize(context, wrappedResponse)
        "InvalidParameterException" -> InvalidParameterExceptionDeserializer().deserialize(context, wrappedResponse)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> CognitoSyncException(errorDetails.message)
    }
    // Metadata is attached after the exception is built, whichever branch built it.
    err.setAseErrorMetadata(wrappedResponse, errorDetails)
    throw err
}

internal fun deserializeRegisterDeviceOperationBody(builder: RegisterDeviceResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val DEVICEID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("DeviceId"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(DEVICEID_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // Reads fields until findNextFieldIndex returns null, skipping unknown ones; for example
        // {"DeviceId":"d1","Extra":5} sets deviceId to "d1" and skips Extra.
        loop@while (true) {
            when (findNextFieldIndex()) {
                DEVICEID_DESCRIPTOR.index -> builder.deviceId = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
