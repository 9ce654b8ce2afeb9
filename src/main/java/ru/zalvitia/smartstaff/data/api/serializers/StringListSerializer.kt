package ru.zalvitia.smartstaff.data.api.serializers

import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.serializer

/**
 * Serializer for a list of strings that also takes a single string, wrapped
 * into a one-element array before decoding.
 */
@Suppress("UNCHECKED_CAST")
object StringListSerializer : JsonTransformingSerializer<List<String>>(
    serializer(typeOf<List<String>>()) as KSerializer<List<String>>
) {

    /**
     * An array passes through unchanged; any other element such as "a" becomes ["a"].
     */
    override fun transformDeserialize(element: JsonElement): JsonElement {
        return when (element) {
            is JsonArray -> element
            else -> JsonArray(listOf(element))
        }
    }
}
