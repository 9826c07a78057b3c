// Stand-in for the SDK runtime's http package.
package aws.sdk.kotlin.runtime.http

import aws.sdk.kotlin.runtime.ServiceException
import aws.sdk.kotlin.runtime.protocol.json.ErrorDetails
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.response.HttpResponse

fun ServiceException.setAseErrorMetadata(response: HttpResponse, errorDetails: ErrorDetails? = null) {
    this.response = response
    errorCode = errorDetails?.code
}

// The same response, with a body that reads the given bytes again.
fun HttpResponse.withPayload(payload: ByteArray?) = HttpResponse(status, headers, payload?.let(::ByteArrayContent) ?: HttpBody.Empty)
