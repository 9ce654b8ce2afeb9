/*
 * Serializable payload with a holiday's start date, end date and day count, filled from a
 * HolidayEntity; unlike the creation payload it carries no holidayId.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.rescheduling.period_selection

import holiday2.HolidayEntity
import java.util.Date
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.data.api.serializers.DateSerializer

@Serializable
data class HolidayReschedulingModificationNetworkModel(
    @Serializable(with = DateSerializer::class)
    val dateStart: Date,
    @Serializable(with = DateSerializer::class)
    val dateEnd: Date,
    val days: Int
) {
    companion object {
        /**
         * Copies the fields unchanged; both dates are encoded through DateSerializer.
         */
        fun from(holiday: HolidayEntity) = holiday.let {
            HolidayReschedulingModificationNetworkModel(
                dateStart = it.dateStart,
                dateEnd = it.dateEnd,
                days = it.days
            )
        }
    }
}
