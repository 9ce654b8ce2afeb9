/*
 * Declares how single values are written: typed methods for primitives, strings, enums and null,
 * entry points to structures, collections and inline values, and one default method that writes
 * nullable values.
 */
package app.serialization2

import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor

public interface Encoder {
    public fun encodeInt(value: Int)

    public fun encodeString(value: String)

    public fun getSerializersModule(): SerializersModule

    public fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder

    public fun <T> encodeSerializableValue(serializer: SerializationStrategy<in T>, value: T)

    public fun encodeDouble(value: Double)

    public fun encodeByte(value: Byte)

    public fun encodeInline(descriptor: SerialDescriptor): Encoder

    /**
     * Receives the element count up front, before any element is written through the returned
     * encoder.
     */
    public fun beginCollection(descriptor: SerialDescriptor, collectionSize: Int): CompositeEncoder

    public fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int)

    public fun encodeLong(value: Long)

    public fun encodeNull()

    public fun encodeShort(value: Short)

    public fun encodeBoolean(value: Boolean)

    public fun encodeFloat(value: Float)

    public fun encodeChar(value: Char)

    public fun encodeNotNullMark()

    /**
     * Hands the value straight to the serializer when its descriptor handles nullability itself,
     * otherwise writes a null mark or a not-null mark followed by the value.
     */
    public fun <T> encodeNullableSerializableValue(serializer: SerializationStrategy<in T>, value: T) {
        // A nullable descriptor means the serializer handles null itself, so no mark is written
        // and a null value goes straight to it.
        if (serializer.descriptor.isNullable) {
            encodeSerializableValue(serializer, value)
            return
        }
        if (value == null) {
            encodeNull()
        } else {
            // The not-null mark is written before the value, never after.
            encodeNotNullMark()
            encodeSerializableValue(serializer, value)
        }
    }
}
