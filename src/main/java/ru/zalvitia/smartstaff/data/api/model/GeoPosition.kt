/*
 * Turns a nested JSON response into a pair of coordinate strings. The companion object is the
 * class's own serializer. Its deserialize walks response, GeoObjectCollection and featureMember,
 * takes the last member's GeoObject.Point.pos, and splits it into longitude and latitude. Only
 * JSON decoders are accepted, and the coordinates stay strings without being parsed as numbers.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

@Serializable(GeoPosition.Companion::class)
data class GeoPosition(
    val longitude: String,
    val latitude: String,
) {
    companion object : KSerializer<GeoPosition> {
        override val descriptor: SerialDescriptor
            get() = PrimitiveSerialDescriptor("GeoPosition", PrimitiveKind.STRING)

        /**
         * A non-JSON decoder fails with SerializationException, but a missing key anywhere on the
         * path fails at its !! with NullPointerException instead.
         */
        override fun deserialize(decoder: Decoder): GeoPosition {
            return if (decoder is JsonDecoder) {
                val jsonElement = decoder.decodeJsonElement() as? JsonElement
                    ?: throw SerializationException("Expected JsonElement for ${decoder.decodeJsonElement()::class}")
                val jsonObject = jsonElement.jsonObject
                val response =
                    jsonObject["response"]!!.jsonObject
                val geoObjectCollection =
                    response["GeoObjectCollection"]!!.jsonObject
                val member = geoObjectCollection["featureMember"]!!.jsonArray
                // When there are several feature members only the last one is used, and an empty
                // featureMember array makes last() throw NoSuchElementException.
                val lastMember = member.last().jsonObject.jsonObject
                val geoObject = lastMember["GeoObject"]!!.jsonObject
                val point = geoObject["Point"]!!.jsonObject
                // "pos" holds "<longitude> <latitude>" separated by a space
                val posCoordinates = point["pos"]!!.jsonPrimitive.content.trim().split(" ")
                // For pos "37.61 55.75" this gives longitude "37.61" and latitude "55.75"; a pos
                // with no space yields one element, so index 1 throws.
                GeoPosition(posCoordinates[0], posCoordinates[1])
            } else {
                throw SerializationException("Expected JsonInput for ${decoder::class}")
            }
        }

        /**
         * Writes longitude at element index 0 and latitude at index 1, the same order that
         * deserialize reads them from pos.
         */
        override fun serialize(encoder: Encoder, value: GeoPosition) {
            encoder.apply {
                beginStructure(descriptor).apply {
                    encodeStringElement(descriptor, 0, value.longitude)
                    encodeStringElement(descriptor, 1, value.latitude)
                }.endStructure(descriptor)
            }
        }
    }
}
