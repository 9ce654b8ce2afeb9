/*
 * Converts Date to and from text with second precision and no zone suffix, always read as UTC. One
 * shared formatter is used for both directions.
 */
package ru.zalvitia.smartstaff.data.api.serializers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ru.zalvitia.smartstaff.core.utils.TimeZoneUtil

object DateSerializer : KSerializer<Date> {
    /**
     * Locale.ROOT keeps digits and field order the same whatever the device locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).apply {
        timeZone = TimeZoneUtil.getUtcTimeZone()
    }

    // SimpleDateFormat is not thread-safe, and responses are decoded on several threads at once.
    override fun serialize(encoder: Encoder, value: Date) {
        // Milliseconds are dropped because the pattern stops at seconds, so a round trip can lose
        // them.
        encoder.encodeString(synchronized(dateFormat) { dateFormat.format(value) })
    }


    override fun deserialize(decoder: Decoder): Date {
        val text = decoder.decodeString()
        // parse reads only the leading match, so trailing fractions or a zone are ignored. It
        // throws ParseException when the start does not match, and out-of-range fields roll over
        // because the formatter is lenient.
        return synchronized(dateFormat) { dateFormat.parse(text)!! }
    }

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("SingleSelect", PrimitiveKind.STRING)

}
