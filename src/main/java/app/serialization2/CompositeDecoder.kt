/*
 * Declares how a structure's elements are read one at a time. Each element is addressed by the
 * structure's descriptor and its index within it, with typed methods for primitives and strings
 * and generic ones that hand the work to a deserializer.
 */
package app.serialization2

import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor

public interface CompositeDecoder {
    public fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T>,
        previousValue: T?
    ): T

    public fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean

    /**
     * The deserializer's type is nullable, so this may return null where decodeSerializableElement
     * must return T.
     */
    public fun <T : Any> decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T?>,
        previousValue: T?
    ): T?

    public fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double

    public fun getSerializersModule(): SerializersModule

    /**
     * Decoder.beginStructure returns this type, and endStructure receives a descriptor just as
     * that call does.
     */
    public fun endStructure(descriptor: SerialDescriptor)

    public fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char

    public fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long

    public fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte

    public fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int

    public fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String

    public fun p(descriptor: SerialDescriptor): Int

    public fun q()

    public fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float

    public fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short
}
