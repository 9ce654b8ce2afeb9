/*
 * Converts BigDecimal to and from its string form, so values keep their full scale and never pass
 * through a floating-point number.
 */
package ru.zalvitia.smartstaff.data.api.serializers

import java.math.BigDecimal
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BigDecimalSerializer : KSerializer<BigDecimal> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("SingleSelect", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: BigDecimal) {
        // toString may use exponent notation, for example 1E+3, which the BigDecimal constructor
        // reads back unchanged.
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): BigDecimal {
        // Throws NumberFormatException for text that is not a decimal, such as "1,5".
        return BigDecimal(decoder.decodeString())
    }
}
