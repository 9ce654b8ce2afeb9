/*
 * Holds a holiday's id, start and end dates and day count as a kotlinx-serializable payload, which
 * the companion's from fills from a HolidayEntity.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.rescheduling.period_selection

import holiday2.HolidayEntity
import java.util.Date
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.data.api.serializers.DateSerializer

@Serializable
data class HolidayReschedulingCreationNetworkModel(
    val holidayId: String,
    @Serializable(with = DateSerializer::class)
    val dateStart: Date,
    @Serializable(with = DateSerializer::class)
    val dateEnd: Date,
    val days: Int
) {
    companion object {
        /**
         * Copies all four fields one to one with no checks, so days is taken as given and not
         * recomputed from the date range.
         */
        fun from(holiday: HolidayEntity) = holiday.let {
            HolidayReschedulingCreationNetworkModel(
                holidayId = it.holidayId,
                dateStart = it.dateStart,
                dateEnd = it.dateEnd,
                days = it.days
            )
        }
    }
}
