/*
 * Writes a HolidayModificationNetworkModel under the server's key names, such as startDate as
 * dateStart and holidayDays as days. Dates pass through DateSerializer, and the day count is
 * written as an integer. Optional values that are null are left out rather than written as null.
 * Reading is refused.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.planning.confirmation

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import ru.zalvitia.smartstaff.data.api.serializers.DateSerializer

object HolidayModificationNetworkModelSerialize : KSerializer<HolidayModificationNetworkModel> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("HolidayModificationNetworkModel") {
            // The element order fixes indices 0 to 5 used in serialize, so inserting or reordering
            // names here changes which key each value lands under.
            element<String>("id")
            element<String>("taskId")
            element<String>("dateStart")
            element<String>("dateEnd")
            element<String>("days")
            element<String>("substitutionId")
        }

    // Only sent to the server, never read back.
    override fun deserialize(decoder: Decoder): HolidayModificationNetworkModel {
        throw UnsupportedOperationException()
    }

    override fun serialize(encoder: Encoder, value: HolidayModificationNetworkModel) {
        encoder.encodeStructure(descriptor) {
            // A null id skips index 0 entirely, so the output has no id key at all.
            value.id?.let { encodeStringElement(descriptor, 0, it) }
            encodeStringElement(descriptor, 1, value.taskId)
            encodeSerializableElement(descriptor, 2, DateSerializer, value.startDate)
            encodeSerializableElement(descriptor, 3, DateSerializer, value.endDate)
            encodeIntElement(descriptor, 4, value.holidayDays)
            value.substituteId?.let { encodeStringElement(descriptor, 5, it) }
        }
    }
}
