/*
 * Declares how single values are read: typed methods for primitives, strings and enums, plus entry
 * points to structures, inline values and deserializers.
 */
package app.serialization2

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor

public interface Decoder {
    public fun decodeString(): String

    public fun D(): Boolean

    public fun decodeByte(): Byte

    /**
     * Element reads happen on the returned CompositeDecoder, not on this Decoder.
     */
    public fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder

    public fun decodeEnum(enumDescriptor: SerialDescriptor): Int

    public fun decodeInline(descriptor: SerialDescriptor): Decoder

    public fun decodeInt(): Int

    public fun decodeNull()

    public fun decodeLong(): Long

    public fun decodeShort(): Short

    public fun decodeFloat(): Float

    public fun decodeDouble(): Double

    public fun w(): Boolean

    public fun decodeChar(): Char

    public fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T
}
