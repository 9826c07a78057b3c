// Stand-in for the runtime's http.request package.
package aws.smithy.kotlin.runtime.http.request

import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod

class UrlBuilder {
    var path = ""
}

class HttpRequestBuilder {
    /**
     * Defaults to POST; the runtime's builder defaults to GET.
     */
    var method = HttpMethod.POST
    val url = UrlBuilder()
    val headers = Headers()
    var body: HttpBody = HttpBody.Empty
}

fun HttpRequestBuilder.url(block: UrlBuilder.() -> Unit) = url.block()

fun HttpRequestBuilder.headers(block: Headers.() -> Unit) = headers.block()
