package aws.sdk.kotlin.services.cognitosync.transform

import aws.sdk.kotlin.services.cognitosync.model.UpdateRecordsRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.asSdkSerializable
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

internal fun serializeUpdateRecordsOperationBody(context: ExecutionContext, input: UpdateRecordsRequest): ByteArray {
  val serializer = JsonSerializer()
  val DEVICEID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("DeviceId"))
  val RECORDPATCHES_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("RecordPatches"))
  val SYNCSESSIONTOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("SyncSessionToken"))
  run {
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(DEVICEID_DESCRIPTOR)
        field(RECORDPATCHES_DESCRIPTOR)
        field(SYNCSESSIONTOKEN_DESCRIPTOR)
    }

    serializer.beginStruct(OBJ_DESCRIPTOR).apply {
        // Null fields are left out of the JSON object rather than written as null.
        input.deviceId?.let { field(DEVICEID_DESCRIPTOR, it) }
        // A null list leaves out the key, while an empty list still writes "RecordPatches" with no
        // elements.
        input.recordPatches?.let { 
            listField(RECORDPATCHES_DESCRIPTOR) {
                for (patch in it) {
                    // Each patch becomes a nested object in the same order as the input list.
                    serializeSdkSerializable(patch.asSdkSerializable(::serializeRecordPatchDocument))
                }
            }
        }
        input.syncSessionToken?.let { field(SYNCSESSIONTOKEN_DESCRIPTOR, it) }
    }.endStruct()
  }

  return serializer.toByteArray()
}
