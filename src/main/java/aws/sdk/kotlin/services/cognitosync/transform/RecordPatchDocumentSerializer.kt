/*
 * Writes one RecordPatch as a JSON object with the keys Op, Key, Value, SyncCount and
 * DeviceLastModifiedDate. The updateRecords test expects each patch in a request to appear as one
 * such object inside the RecordPatches array.
 */
package aws.sdk.kotlin.services.cognitosync.transform

import aws.sdk.kotlin.services.cognitosync.model.RecordPatch
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.field
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.serializeStruct

/**
 * The descriptors are rebuilt on every call, and each one's index follows the order of the field()
 * calls below.
 */
internal fun serializeRecordPatchDocument(serializer: Serializer, input: RecordPatch) {
    val OP_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Op"))
    val KEY_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Key"))
    val VALUE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Value"))
    val SYNCCOUNT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("SyncCount"))
    val DEVICELASTMODIFIEDDATE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("DeviceLastModifiedDate"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(OP_DESCRIPTOR)
        field(KEY_DESCRIPTOR)
        field(VALUE_DESCRIPTOR)
        field(SYNCCOUNT_DESCRIPTOR)
        field(DEVICELASTMODIFIEDDATE_DESCRIPTOR)
    }
    // A null property writes no key at all rather than a JSON null. A REMOVE patch with only op
    // and key therefore yields {"Op":"remove","Key":"k2"}.
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // Op is written through Operation.value, which is the lowercased constant name.
        input.op?.let { field(OP_DESCRIPTOR, it.value) }
        input.key?.let { field(KEY_DESCRIPTOR, it) }
        input.value?.let { field(VALUE_DESCRIPTOR, it) }
        input.syncCount?.let { field(SYNCCOUNT_DESCRIPTOR, it) }
        // The Instant overload writes epoch seconds plus the fraction as one number, so
        // 1448971186.5 seconds appears as 1.4489711865E9.
        input.deviceLastModifiedDate?.let { field(DEVICELASTMODIFIEDDATE_DESCRIPTOR, it) }
    }
}
