// Stand-in for the runtime's serde.json package, on Jackson's streaming parser and generator.
package aws.smithy.kotlin.runtime.serde.json

import aws.smithy.kotlin.runtime.serde.*
import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.JsonToken
import java.io.ByteArrayOutputStream

class JsonSerialName(val name: String) : FieldTrait

private val SdkFieldDescriptor.serialName get() = traits.firstNotNullOf { (it as? JsonSerialName)?.name }

class JsonSerializer : Serializer, StructSerializer, ListSerializer {
    private val out = ByteArrayOutputStream()
    private val generator = JsonFactory().createGenerator(out)

    override fun beginStruct(descriptor: SdkObjectDescriptor) = apply { generator.writeStartObject() }
    override fun field(descriptor: SdkFieldDescriptor, value: String) = generator.writeStringField(descriptor.serialName, value)
    override fun field(descriptor: SdkFieldDescriptor, value: Long) = generator.writeNumberField(descriptor.serialName, value)
    override fun field(descriptor: SdkFieldDescriptor, value: Double) = generator.writeNumberField(descriptor.serialName, value)

    override fun listField(descriptor: SdkFieldDescriptor, block: ListSerializer.() -> Unit) {
        generator.writeArrayFieldStart(descriptor.serialName)
        block()
        generator.writeEndArray()
    }

    override fun serializeSdkSerializable(value: SdkSerializable) = value.serialize(this)
    override fun endStruct() = generator.writeEndObject()

    fun toByteArray(): ByteArray {
        generator.flush()
        return out.toByteArray()
    }
}

class JsonDeserializer(payload: ByteArray) : Deserializer {
    private val parser = JsonFactory().createParser(payload)

    // Each object gets its own iterator over the one parser.
    override fun deserializeStruct(descriptor: SdkObjectDescriptor): FieldIterator {
        check(parser.nextToken() == JsonToken.START_OBJECT) { "expected a JSON object" }
        return object : FieldIterator {
            // null at the end of the object; -1, which no descriptor has, for a key none names.
            override fun findNextFieldIndex() = if (parser.nextToken() == JsonToken.END_OBJECT) null
                else descriptor.fields.find { it.serialName == parser.currentName() }?.index ?: -1

            override fun skipValue() {
                parser.nextToken()
                parser.skipChildren()
            }

            override fun deserializeString(): String {
                parser.nextToken()
                return parser.text
            }

            override fun deserializeLong(): Long {
                parser.nextToken()
                return parser.longValue
            }
        }
    }
}
