/*
 * Turns the HTTP response of a DeleteDataset call into either a DeleteDatasetResponse or a thrown
 * exception. deserialize checks the status first. On failure, throwDeleteDatasetError reads the
 * body, parses the restJson1 error code and picks a matching exception deserializer. On success,
 * the body goes to deserializeDeleteDatasetOperationBody, which fills the builder's dataset
 * through deserializeDatasetDocument.
 */
package aws.sdk.kotlin.services.cognitosync.transform

import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.cognitosync.model.CognitoSyncException
import aws.sdk.kotlin.services.cognitosync.model.DeleteDatasetResponse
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

class DeleteDatasetOperationDeserializer : HttpDeserialize<DeleteDatasetResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): DeleteDatasetResponse  {
        // A non-success status always throws here, so the body is parsed as a success payload only
        // for success codes.
        if (!response.status.isSuccess()) {
            throwDeleteDatasetError(context, response)
        }
                
        val builder = DeleteDatasetResponse.Builder()
        // When readAll gives null, the body step is skipped and the response is built with no
        // dataset set.
        response.body.readAll()?.let { deserializeDeleteDatasetOperationBody(builder, it) }
        return builder.build()
    }
}

/**
 * The Nothing return type holds because every path ends in a throw.
 */
internal suspend fun throwDeleteDatasetError(context: ExecutionContext, response: HttpResponse): Nothing {
    val payload = response.body.readAll()
    // The payload bytes go into a wrapped response, and the exception deserializers and the
    // metadata setter read from it instead of the original.
    val wrappedResponse = response.withPayload(payload)
    // If the error body cannot be parsed, a generic CognitoSyncException is thrown with the parse
    // failure as its cause and metadata taken from the wrapped response.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        val err = CognitoSyncException("Failed to parse response as 'restJson1' error", ex)
        err.setAseErrorMetadata(wrappedResponse)
        throw err
    }

    // The error code selects one of six modelled exception deserializers. An unrecognised code
    // falls back to a generic CognitoSyncException that carries the parsed message.
    val err = when (errorDetails.code) {
        "NotAuthorizedException" -> NotAuthorizedExceptionDeserializer().deserialize(context, wrappedResponse)
        "InvalidParameterException" -> InvalidParameterExceptionDeserializer().deserialize(context, wrappedResponse)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedResponse)
        "InternalErrorException" -> InternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "TooManyRequestsException" -> TooManyRequestsExceptionDeserializer().deserialize(context, wrappedResponse)
        "ResourceConflictException" -> ResourceConflictExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> CognitoSyncException(errorDetails.message)
    }
    // Metadata is attached to modelled and fallback errors alike, using the parsed error details
    // together with the wrapped response.
    err.setAseErrorMetadata(wrappedResponse, errorDetails)
    throw err
}

// The "Dataset" member is a nested object, read by deserializeDatasetDocument from the same deserializer.
internal fun deserializeDeleteDatasetOperationBody(builder: DeleteDatasetResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    // A single Struct field is declared here. Its index is matched below, and any other top-level
    // key is skipped.
    val DATASET_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("Dataset"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(DATASET_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                // If the key appears more than once, the last object read replaces the earlier one
                // on the builder.
                DATASET_DESCRIPTOR.index -> builder.dataset = deserializeDatasetDocument(deserializer)
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
