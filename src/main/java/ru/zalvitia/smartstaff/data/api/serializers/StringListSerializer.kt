package ru.zalvitia.smartstaff.data.api.serializers

import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.serializer

/**
 * Serializer for a list of strings that unwraps a JSON array
 * to its single element before decoding.
 */
@Suppress("UNCHECKED_CAST")
object StringListSerializer : JsonTransformingSerializer<List<String>>(
    serializer(typeOf<List<String>>()) as KSerializer<List<String>>
) {

    /**
     * A one-element array such as ["a"] becomes "a"; an empty or longer array makes single()
     * throw. Non-arrays pass through unchanged.
     */
    override fun transformDeserialize(element: JsonElement): JsonElement {
        return when (element) {
            is JsonArray -> element.single()
            else -> element
        }
    }
}
