/*
 * Runnable demo that prints what the operation serializers build for a RegisterDevice request and
 * an UpdateRecords request. It also prints what the deserializers return for success and error
 * responses. Each request is printed as its method, path, client-context header and JSON body.
 * Each error is caught with runCatching and printed as a value instead of being thrown.
 */
package aws.sdk.kotlin.services.cognitosync

import aws.sdk.kotlin.services.cognitosync.model.*
import aws.sdk.kotlin.services.cognitosync.transform.*
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.*
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.time.Instant

suspend fun main() {
    val context = ExecutionContext()
    // The first patch fills every field, including a fractional timestamp. The second, a REMOVE,
    // has only op and key, so its other fields stay null.
    val patches = listOf(RecordPatch(Operation.REPLACE, "theme", "dark", 1, Instant.fromEpochSeconds("1765540800.25")), RecordPatch(Operation.REMOVE, "font"))
    // The header lookup ignores case, so the mixed-case name finds the header however the
    // serializer spelled it.
    for (request in listOf(
        RegisterDeviceOperationSerializer().serialize(context, RegisterDeviceRequest("eu:pool", "eu:me", Platform.GCM, "push-token")),
        UpdateRecordsOperationSerializer().serialize(context, UpdateRecordsRequest("eu:pool", "eu:me", "settings", "ctx-1", "dev-1", patches, "s-1")),
    )) println("${request.method} ${request.url.path} client-context=${request.headers["x-amz-Client-Context"]}\n  ${(request.body as ByteArrayContent).bytes.decodeToString()}")

    // The headers are empty and carry no X-Amzn-ErrorType, so any error code has to come from the
    // body.
    fun response(status: Int, body: String) = HttpResponse(HttpStatusCode(status), Headers(), ByteArrayContent(body.encodeToByteArray()))
    // One 400 response is reused for both operations, and its "__type" names
    // NotAuthorizedException.
    val error = response(400, """{"__type":"NotAuthorizedException","message":"bad token"}""")
    println(RegisterDeviceOperationDeserializer().deserialize(context, response(200, """{"DeviceId":"dev-1"}""")).deviceId)
    // runCatching turns the thrown exception into a printable value; if the call succeeded, this
    // would print null.
    println(runCatching { RegisterDeviceOperationDeserializer().deserialize(context, error) }.exceptionOrNull())
    println(DeleteDatasetOperationDeserializer().deserialize(context, response(200, """{"Dataset":{"DatasetName":"settings"}}""")).dataset?.datasetName)
    println(runCatching { DeleteDatasetOperationDeserializer().deserialize(context, error) }.exceptionOrNull())
}
