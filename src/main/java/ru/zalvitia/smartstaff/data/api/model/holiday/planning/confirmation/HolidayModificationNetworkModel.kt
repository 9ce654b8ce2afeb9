/*
 * Carries one holiday modification in the shape sent to the server; it is built from a
 * HolidayModification and written out by its custom serializer.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.planning.confirmation

import app.holidays.HolidayModification
import kotlinx.serialization.Serializable
import java.util.Date

@Serializable(HolidayModificationNetworkModelSerialize::class)
data class HolidayModificationNetworkModel(
    val id: String? = null,
    val taskId: String,
    val startDate: Date,
    val endDate: Date,
    val holidayDays: Int,
    val substituteId: String? = null
) {
    companion object {
        /**
         * Copies fields in constructor order, so holidayId becomes id and assistantId becomes
         * substituteId; id and substituteId may stay null.
         */
        fun from(model: HolidayModification): HolidayModificationNetworkModel {
            return HolidayModificationNetworkModel(
                model.holidayId,
                model.taskId,
                model.startDate,
                model.endDate,
                model.holidayDays,
                model.assistantId,
            )
        }
    }
}
