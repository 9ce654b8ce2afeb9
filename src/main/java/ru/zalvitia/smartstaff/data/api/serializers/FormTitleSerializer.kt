/*
 * Reads and writes an optional string, but only through JSON. Any value that is not a primitive
 * becomes null instead of causing a failure, and any other format raises IllegalStateException.
 */
package ru.zalvitia.smartstaff.data.api.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

object FormTitleSerializer : KSerializer<String?> {

    override val descriptor = ListSerializer(String.serializer()).descriptor

    override fun serialize(encoder: Encoder, value: String?) {
        if (encoder is JsonEncoder) {
            // A null value is written as JSON null.
            encoder.encodeJsonElement(JsonPrimitive(value))
        } else {
            error("Can only serialize to JSON")
        }
    }

    override fun deserialize(decoder: Decoder): String? {
        if (decoder is JsonDecoder) {
            // Arrays and objects fall to the else branch and give null.
            return when (val rawValue = decoder.decodeJsonElement()) {
                is JsonPrimitive -> rawValue.jsonPrimitive.contentOrNull
                else -> null
            }
        } else {
            error("Can only deserialize from JSON")
        }
    }
}
