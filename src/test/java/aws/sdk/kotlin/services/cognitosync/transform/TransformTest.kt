/*
 * Checks the operation serializers and deserializers end to end against fixed JSON. It covers the
 * request's method, path, headers and body, the parsed response fields, and which exception class
 * and message an error body yields. The helpers build a response from a string body and assert
 * that deserializing a 400 throws a CognitoSyncException. That exception is reduced to its class
 * and message, and a request is rendered as path, client-context header and body.
 */
package aws.sdk.kotlin.services.cognitosync.transform

import aws.sdk.kotlin.services.cognitosync.model.*
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.*
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.time.Instant
import kotlinx.coroutines.runBlocking
import kotlin.test.*

class TransformTest {
    private val context = ExecutionContext()

    // A null body becomes HttpBody.Empty, which readAll maps to null; this is the empty response
    // in the deleteDataset test.
    private fun response(body: String?, status: Int = 200, headers: Headers = Headers()) =
        HttpResponse(HttpStatusCode(status), headers, body?.let { ByteArrayContent(it.encodeToByteArray()) } ?: HttpBody.Empty)

    // The status is always 400. assertFailsWith also fails the test if the exception thrown is not
    // a CognitoSyncException.
    private suspend fun HttpDeserialize<*>.error(body: String, headers: Headers = Headers()) =
        assertFailsWith<CognitoSyncException> { deserialize(context, response(body, 400, headers)) }.let { it::class to it.message }

    // When the client-context header is unset it prints as "null", and the cast requires the body
    // to be byte-array content.
    private fun HttpRequestBuilder.text() = "${url.path} ${headers["x-amz-client-context"]} ${(body as ByteArrayContent).bytes.decodeToString()}"

    @Test
    fun registerDevice() = runBlocking {
        val request = RegisterDeviceOperationSerializer().serialize(context, RegisterDeviceRequest("eu:p/1", "i", Platform.GCM, "t"))
        // Path labels are percent-encoded, so "eu:p/1" becomes eu%3Ap%2F1. Only Platform and Token
        // go in the body, and no client-context header is sent.
        assertEquals("""POST application/json /identitypools/eu%3Ap%2F1/identity/i/device null {"Platform":"GCM","Token":"t"}""",
            "${request.method} ${request.headers["content-type"]} ${request.text()}")

        val deserializer = RegisterDeviceOperationDeserializer()
        // The unknown "X" member, with its nested object and array, must be skipped before
        // DeviceId is reached.
        assertEquals("d", deserializer.deserialize(context, response("""{"X":{"a":[1]},"DeviceId":"d"}""")).deviceId)
        // A namespaced __type such as "ns#InvalidConfigurationException" must still map to the
        // typed exception.
        assertEquals(InvalidConfigurationException::class to "no", deserializer.error("""{"__type":"ns#InvalidConfigurationException","message":"no"}"""))
        // An unrecognized code falls back to the base class, while the capitalized "Message" key
        // still supplies the message.
        assertEquals(CognitoSyncException::class to "boom", deserializer.error("""{"code":"Odd","Message":"boom"}"""))
        // A body that is not JSON must surface as the base exception with this fixed message, not
        // as a raw parse error.
        assertEquals(CognitoSyncException::class to "Failed to parse response as 'restJson1' error", deserializer.error("<html>"))
    }

    @Test
    fun deleteDataset() = runBlocking {
        val deserializer = DeleteDatasetOperationDeserializer()
        // CreationDate is fractional epoch seconds, so 1.4489711864E9 is 1448971186.4 and is
        // expected as Instant(1448971186, 400_000_000). LastModifiedDate is whole seconds, and the
        // unknown "X" is skipped.
        val dataset = deserializer.deserialize(context, response("""{"Dataset":{"CreationDate":1.4489711864E9,"DataStorage":12,
            "DatasetName":"n","IdentityId":"i","X":{"y":[{}]},"LastModifiedBy":"b","LastModifiedDate":1448971190,"NumRecords":3}}""")).dataset!!
        assertEquals(listOf(Instant(1448971186, 400_000_000), 12L, "n", "i", "b", Instant(1448971190, 0), 3L),
            with(dataset) { listOf(creationDate, dataStorage, datasetName, identityId, lastModifiedBy, lastModifiedDate, numRecords) })
        // An empty body yields a response whose dataset is null rather than an error.
        assertNull(deserializer.deserialize(context, response(null)).dataset)
        val conflict = Headers().apply { append("X-Amzn-ErrorType", "ResourceConflictException:http://x/") }
        assertEquals(ResourceConflictException::class to "in use", deserializer.error("""{"message":"in use"}""", conflict))
        // A __type that names no known error gives the base class, and the message is null because
        // the body has no message key.
        assertEquals(CognitoSyncException::class to null, deserializer.error("""{"__type":"Odd"}"""))
    }

    @Test
    fun updateRecords() = runBlocking {
        val serializer = UpdateRecordsOperationSerializer()
        val patches = listOf(RecordPatch(Operation.REPLACE, "k", "v", 4, Instant.fromEpochSeconds("1448971186.5")), RecordPatch(Operation.REMOVE, "k2"))
        // "i/1" becomes i%2F1 and "a b" becomes a%20b. The 4 stays an integer, and 1448971186.5 is
        // written as 1.4489711865E9.
        assertEquals("""/identitypools/p/identities/i%2F1/datasets/a%20b ctx {"DeviceId":"d","RecordPatches":[{"Op":"replace","Key":"k",""" +
            """"Value":"v","SyncCount":4,"DeviceLastModifiedDate":1.4489711865E9},{"Op":"remove","Key":"k2"}],"SyncSessionToken":"t"}""",
            serializer.serialize(context, UpdateRecordsRequest("p", "i/1", "a b", "ctx", "d", patches, "t")).text())
        // The null labels appear literally as "null" in the path, and an empty clientContext sends
        // no header. Only RecordPatches is in the body, as an empty array.
        assertEquals("""/identitypools/null/identities/null/datasets/null null {"RecordPatches":[]}""",
            serializer.serialize(context, UpdateRecordsRequest(clientContext = "", recordPatches = emptyList())).text())
    }
}
