package aws.sdk.kotlin.services.cognitosync.transform

import aws.sdk.kotlin.services.cognitosync.model.DeleteDatasetResponse
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse

class DeleteDatasetOperationDeserializer : HttpDeserialize<DeleteDatasetResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): DeleteDatasetResponse  {
        // A non-success status goes to the error path before any body parsing.
        if (!response.status.isSuccess()) {
            throwDeleteDatasetError(context, response)
        }
                
        val builder = DeleteDatasetResponse.Builder()
        // A null body skips parsing, so the response is built with no fields set.
        response.body.readAll()?.let { deserializeDeleteDatasetOperationBody(builder, it) }
        return builder.build()
    }
}
