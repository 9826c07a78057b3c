/*
 * Reads one JSON object into a Dataset. Seven field descriptors are built on each call and
 * gathered into an object descriptor. A struct loop then maps each recognised key index to a
 * builder setter, and build() returns the result. The caller supplies the deserializer, so this
 * can run inside an enclosing struct as a nested member.
 */
package aws.sdk.kotlin.services.cognitosync.transform

import aws.sdk.kotlin.services.cognitosync.model.Dataset
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.field
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.time.Instant

fun deserializeDatasetDocument(deserializer: Deserializer): Dataset  {
    val builder = Dataset.Builder()
    // Descriptors are rebuilt on every call, and each field's index comes from its position in
    // OBJ_DESCRIPTOR, which is what the when branches below compare against.
    val CREATIONDATE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Timestamp,  JsonSerialName("CreationDate"))
    val DATASTORAGE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Long,  JsonSerialName("DataStorage"))
    val DATASETNAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String,  JsonSerialName("DatasetName"))
    val IDENTITYID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String,  JsonSerialName("IdentityId"))
    val LASTMODIFIEDBY_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String,  JsonSerialName("LastModifiedBy"))
    val LASTMODIFIEDDATE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Timestamp,  JsonSerialName("LastModifiedDate"))
    val NUMRECORDS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Long,  JsonSerialName("NumRecords"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(CREATIONDATE_DESCRIPTOR)
        field(DATASTORAGE_DESCRIPTOR)
        field(DATASETNAME_DESCRIPTOR)
        field(IDENTITYID_DESCRIPTOR)
        field(LASTMODIFIEDBY_DESCRIPTOR)
        field(LASTMODIFIEDDATE_DESCRIPTOR)
        field(NUMRECORDS_DESCRIPTOR)
    }
    
    // findNextFieldIndex yields null once the object closes, which ends the loop. Keys not
    // declared above are skipped, so extra members in the input do not fail the read, and members
    // absent from the input are never set on the builder.
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                // Timestamps are read as string tokens and passed to Instant.fromEpochSeconds, so
                // a value counts as seconds since the epoch; for example, "0" becomes the epoch
                // instant itself.
                CREATIONDATE_DESCRIPTOR.index -> builder.creationDate = deserializeString().let { Instant.fromEpochSeconds(it) }
                DATASTORAGE_DESCRIPTOR.index -> builder.dataStorage = deserializeLong()
                DATASETNAME_DESCRIPTOR.index -> builder.datasetName = deserializeString()
                IDENTITYID_DESCRIPTOR.index -> builder.identityId = deserializeString()
                LASTMODIFIEDBY_DESCRIPTOR.index -> builder.lastModifiedBy = deserializeString()
                LASTMODIFIEDDATE_DESCRIPTOR.index -> builder.lastModifiedDate = deserializeString().let { Instant.fromEpochSeconds(it) }
                NUMRECORDS_DESCRIPTOR.index -> builder.numRecords = deserializeLong()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    
    return builder.build()
}
