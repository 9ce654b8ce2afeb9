package ru.zalvitia.smartstaff.ui.holiday.planning.plan.model

import holiday.HolidayEntity
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.formatDateUtc

/** The delete-holiday confirmation: which holiday, and the texts that name its period. */
data class DeleteHolidayDialogPresentationModel(
    val holidayId: String,
    val title: String,
    val message: String,
) {
    companion object {
        fun from(holiday: HolidayEntity) = DeleteHolidayDialogPresentationModel(
            holidayId = holiday.id,
            title = Util.getString(R.string.holiday_delete_title),
            message = Util.getString(
                R.string.holiday_delete_message,
                holiday.startDate.formatDateUtc(),
                holiday.endDate.formatDateUtc()
            ),
        )
    }
}
