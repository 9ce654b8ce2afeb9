/*
 * Declares how a structure's elements are written one at a time, each addressed by its descriptor
 * and element index, with typed methods for primitives and strings.
 */
package app.serialization2

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor

public interface CompositeEncoder {
    public fun <T> B(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<in T>,
        value: T
    )

    public fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double)

    /**
     * Unlike most methods here, the index comes first and the descriptor last, both here and in
     * encodeIntElement, so callers must follow that order.
     */
    public fun encodeStringElement(index: Int, value: String, descriptor: SerialDescriptor)

    public fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long)

    /**
     * Encoder.beginStructure and beginCollection both return this type, and endStructure receives
     * a descriptor as they do.
     */
    public fun endStructure(descriptor: SerialDescriptor)

    public fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char)

    public fun <T> i(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<in T>,
        value: T
    )

    public fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte)

    public fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short)

    public fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float)

    public fun encodeIntElement(index: Int, value: Int, descriptor: SerialDescriptor)

    public fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean)

    public fun shouldEncodeElementDefault(descriptor: SerialDescriptor, index: Int): Boolean
}
