/*
 * Builds the HTTP request for an UpdateRecords call. serialize sets POST, builds the path from
 * three label-encoded request fields, and adds the client-context header only when it has a value.
 * Its body comes from serializeUpdateRecordsOperationBody. That function writes a JSON object
 * holding DeviceId, RecordPatches and SyncSessionToken, leaves out any that are null, and hands
 * each patch to serializeRecordPatchDocument.
 */
package aws.sdk.kotlin.services.cognitosync.transform

import aws.sdk.kotlin.services.cognitosync.model.UpdateRecordsRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.headers
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.http.util.encodeLabel
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.asSdkSerializable
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

internal class UpdateRecordsOperationSerializer : HttpSerialize<UpdateRecordsRequest> {
    override suspend fun serialize(context: ExecutionContext, input: UpdateRecordsRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
            builder.method = HttpMethod.POST
            builder.url {
                val segments = mutableListOf<String>() 
                segments.add("identitypools")
                // Each id goes through encodeLabel so that reserved characters inside it, such as
                // a slash, stay within one path segment.
                segments.add(input.identityPoolId.toString().encodeLabel())
                segments.add("identities")
                segments.add(input.identityId.toString().encodeLabel())
                segments.add("datasets")
                segments.add(input.datasetName.toString().encodeLabel())
                // For example, pool "p1", identity "i1" and dataset "d1" give
                // "/identitypools/p1/identities/i1/datasets/d1".
                path = segments.joinToString(separator = "/", prefix = "/")
            }
            builder.headers {
                val clientContext = input.clientContext
                // A null value and an empty string both skip the header, so a blank
                // x-amz-Client-Context is never sent.
                if (clientContext != null && clientContext.isNotEmpty()) {
                    append("x-amz-Client-Context", clientContext)
                }
            }
            builder.body = ByteArrayContent(serializeUpdateRecordsOperationBody(context, input))
            if (builder.body !is HttpBody.Empty) {
                // setMissing adds Content-Type only when no value is already present, so it never
                // overwrites an existing one.
                builder.headers.setMissing("Content-Type", "application/json")
            }
        return builder
    }

}

internal fun serializeUpdateRecordsOperationBody(context: ExecutionContext, input: UpdateRecordsRequest): ByteArray {
  val serializer = JsonSerializer()
  val DEVICEID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("DeviceId"))
  val RECORDPATCHES_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("RecordPatches"))
  val SYNCSESSIONTOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("SyncSessionToken"))
  run {
    // The descriptor lists all three fields, but only those written below appear in the output.
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(DEVICEID_DESCRIPTOR)
        field(RECORDPATCHES_DESCRIPTOR)
        field(SYNCSESSIONTOKEN_DESCRIPTOR)
    }

    serializer.beginStruct(OBJ_DESCRIPTOR).apply {
        input.deviceId?.let { field(DEVICEID_DESCRIPTOR, it) }
        // A null list leaves out the key. A non-null list is written even when empty. For example,
        // deviceId "d", null patches and token "t" give {"DeviceId":"d","SyncSessionToken":"t"}.
        input.recordPatches?.let { 
            listField(RECORDPATCHES_DESCRIPTOR) {
                for (patch in it) {
                    serializeSdkSerializable(patch.asSdkSerializable(::serializeRecordPatchDocument))
                }
            }
        }
        input.syncSessionToken?.let { field(SYNCSESSIONTOKEN_DESCRIPTOR, it) }
    }.endStruct()
  }

  // endStruct has closed the object by this point, so the bytes are the complete JSON document.
  return serializer.toByteArray()
}
