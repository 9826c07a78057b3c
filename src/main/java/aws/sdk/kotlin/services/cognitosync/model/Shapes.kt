/*
 * Carries the data that the transform code reads and writes. Dataset and the two responses are
 * immutable: each val copies its Builder field once at construction, so changing the Builder
 * afterwards leaves a built object as it was. Requests and RecordPatch take every value as an
 * optional constructor argument. Every field is nullable and stays null when not given, and the
 * enums supply their wire strings through value.
 */
package aws.sdk.kotlin.services.cognitosync.model

import aws.smithy.kotlin.runtime.time.Instant

class Dataset private constructor(builder: Builder) {
    val creationDate = builder.creationDate
    val dataStorage = builder.dataStorage
    val datasetName = builder.datasetName
    val identityId = builder.identityId
    val lastModifiedBy = builder.lastModifiedBy
    val lastModifiedDate = builder.lastModifiedDate
    val numRecords = builder.numRecords

    class Builder {
        var creationDate: Instant? = null
        var dataStorage: Long? = null
        var datasetName: String? = null
        var identityId: String? = null
        var lastModifiedBy: String? = null
        var lastModifiedDate: Instant? = null
        var numRecords: Long? = null
        fun build() = Dataset(this)
    }
}

class DeleteDatasetResponse private constructor(builder: Builder) {
    val dataset = builder.dataset

    class Builder {
        var dataset: Dataset? = null
        fun build() = DeleteDatasetResponse(this)
    }
}

class RegisterDeviceResponse private constructor(builder: Builder) {
    val deviceId = builder.deviceId

    class Builder {
        var deviceId: String? = null
        fun build() = RegisterDeviceResponse(this)
    }
}

class RegisterDeviceRequest(
    val identityPoolId: String? = null,
    val identityId: String? = null,
    val platform: Platform? = null,
    val token: String? = null,
)

class UpdateRecordsRequest(
    val identityPoolId: String? = null,
    val identityId: String? = null,
    val datasetName: String? = null,
    val clientContext: String? = null,
    val deviceId: String? = null,
    val recordPatches: List<RecordPatch>? = null,
    val syncSessionToken: String? = null,
)

/**
 * A REMOVE patch often carries only op and key, and the serializer writes no key for the members
 * left null.
 */
class RecordPatch(
    val op: Operation? = null,
    val key: String? = null,
    val value: String? = null,
    val syncCount: Long? = null,
    val deviceLastModifiedDate: Instant? = null,
)

enum class Platform {
    APNS, APNS_SANDBOX, GCM, ADM;

    /**
     * The constant's name unchanged, so GCM goes out as "GCM".
     */
    val value get() = name
}

enum class Operation {
    REPLACE, REMOVE;

    /**
     * Lowercased, so REPLACE goes out as "replace" and REMOVE as "remove".
     */
    val value get() = name.lowercase()
}
