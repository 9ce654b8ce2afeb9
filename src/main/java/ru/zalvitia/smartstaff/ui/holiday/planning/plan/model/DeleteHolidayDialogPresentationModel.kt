/*
 * Builds the delete-holiday confirmation from a saved holiday or from a holiday form. Both public
 * factories pass the id and the two dates into one private builder, which resolves the title and
 * formats the period into the message.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.plan.model

import form.HolidayFormEntity
import holiday.HolidayEntity
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.formatDateUtc
import java.util.Date

/** The delete-holiday confirmation: which holiday, and the texts that name its period. */
data class DeleteHolidayDialogPresentationModel(
    val holidayId: String,
    val title: String,
    val message: String,
) {
    companion object {
        fun from(holiday: HolidayEntity) = from(holiday.id, holiday.startDate, holiday.endDate)

        fun from(holidayForm: HolidayFormEntity) =
            from(holidayForm.id, holidayForm.startDate, holidayForm.endDate)

        /**
         * The start and end dates are passed to the message resource as its first and second
         * format arguments.
         */
        private fun from(holidayId: String, startDate: Date, endDate: Date) = DeleteHolidayDialogPresentationModel(
            holidayId = holidayId,
            title = Util.getString(R.string.holiday_delete_title),
            message = Util.getString(
                R.string.holiday_delete_message,
                startDate.formatDateUtc(),
                endDate.formatDateUtc()
            ),
        )
    }
}
