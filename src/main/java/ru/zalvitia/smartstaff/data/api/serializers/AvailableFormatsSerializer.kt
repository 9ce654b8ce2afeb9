/*
 * Reads and writes a list of strings, but only through JSON, and accepts null or a single value
 * where an array is expected. Serializing always writes a JSON array of string primitives.
 * Deserializing accepts an array, null or one primitive, and always returns a list. Any encoder or
 * decoder that is not a JSON one raises IllegalStateException.
 */
package ru.zalvitia.smartstaff.data.api.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

object AvailableFormatsSerializer : KSerializer<List<String>> {

    override val descriptor = ListSerializer(String.serializer()).descriptor

    override fun serialize(encoder: Encoder, value: List<String>) {
        if (encoder is JsonEncoder) {
            encoder.encodeJsonElement(
                JsonArray(value.map {
                    JsonPrimitive(it)
                })
            )
        } else {
            error("Can only serialize to JSON")
        }
    }

    override fun deserialize(decoder: Decoder): List<String> {
        if (decoder is JsonDecoder) {
            return when (val rawValue = decoder.decodeJsonElement()) {
                is JsonArray -> {
                    // Array items that are JSON null are dropped. A nested array or object makes
                    // jsonPrimitive throw.
                    rawValue.mapNotNull {
                        it.jsonPrimitive.contentOrNull
                    }
                }
                // JSON null gives an empty list. A lone primitive such as "pdf" gives
                // listOf("pdf"). An object throws in jsonPrimitive.
                JsonNull -> emptyList()
                else -> listOf(rawValue.jsonPrimitive.contentOrNull).filterNotNull()
            }
        } else {
            error("Can only deserialize from JSON")
        }
    }
}
