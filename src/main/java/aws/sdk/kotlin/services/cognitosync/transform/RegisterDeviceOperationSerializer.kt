/*
 * Builds the POST request for RegisterDevice. The identity pool id and identity id become labels
 * in the URL path, and platform and token become the JSON body. The Content-Type header defaults
 * to JSON for the body.
 */
package aws.sdk.kotlin.services.cognitosync.transform

import aws.sdk.kotlin.services.cognitosync.model.RegisterDeviceRequest
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.content.ByteArrayContent
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.http.util.encodeLabel
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer
import aws.smithy.kotlin.runtime.serde.serializeStruct

internal class RegisterDeviceOperationSerializer : HttpSerialize<RegisterDeviceRequest> {
    override suspend fun serialize(context: ExecutionContext, input: RegisterDeviceRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST

        // With identityPoolId "p1" and identityId "i1" the path is
        // "/identitypools/p1/identity/i1/device"; each id is passed through encodeLabel before
        // joining.
        builder.url {
            path = listOf(
            "identitypools",
            "${input.identityPoolId}".encodeLabel(),
            "identity",
            "${input.identityId}".encodeLabel(),
            "device"
            ).joinToString(prefix = "/", separator = "/")
        }

        val payload = serializeRegisterDeviceOperationBody(context, input)
        builder.body = ByteArrayContent(payload)

        if (builder.body !is HttpBody.Empty) {
            // setMissing leaves a Content-Type that is already on the request in place.
            builder.headers.setMissing("Content-Type", "application/json")
        }
        return builder
    }
}

/**
 * Only non-null fields are written, so a request with platform null and token "t" yields
 * {"Token":"t"}, and one with both null yields an empty object.
 */
private fun serializeRegisterDeviceOperationBody(context: ExecutionContext, input: RegisterDeviceRequest): ByteArray {
    val serializer = JsonSerializer()
    val PLATFORM_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Platform"))
    val TOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Token"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(PLATFORM_DESCRIPTOR)
        field(TOKEN_DESCRIPTOR)
    }
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // Platform is written as its value string rather than as the object itself.
        input.platform?.let { field(PLATFORM_DESCRIPTOR, it.value) }
        input.token?.let { field(TOKEN_DESCRIPTOR, it) }
    }

    return serializer.toByteArray()
}
