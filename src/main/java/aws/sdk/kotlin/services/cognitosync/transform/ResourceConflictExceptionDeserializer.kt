/*
 * Builds a ResourceConflictException from an error response body. Its message is taken from the
 * payload by deserializeErrorMessage.
 */
package aws.sdk.kotlin.services.cognitosync.transform

import aws.sdk.kotlin.services.cognitosync.model.ResourceConflictException
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse

internal class ResourceConflictExceptionDeserializer : HttpDeserialize<ResourceConflictException> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): ResourceConflictException {
        val builder = ResourceConflictException.Builder()
        val payload = response.body.readAll()
        // With no body the exception is built with no message set.
        if (payload != null) {
            deserializeResourceConflictExceptionError(builder, payload)
        }
        return builder.build()
    }
}

private fun deserializeResourceConflictExceptionError(builder: ResourceConflictException.Builder, payload: ByteArray) {
    builder.message = deserializeErrorMessage(payload)
}
