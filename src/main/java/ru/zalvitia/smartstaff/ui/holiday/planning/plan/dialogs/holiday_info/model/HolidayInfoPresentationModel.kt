package ru.zalvitia.smartstaff.ui.holiday.planning.plan.dialogs.holiday_info.model

import holiday.planning.HolidayPlanTaskEntity
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.model.Util

/** The plan's holiday balance info: main and extra days and what is left to distribute. */
data class HolidayInfoPresentationModel(
    val title: String,
    val message: String,
) {
    companion object {
        fun from(task: HolidayPlanTaskEntity) = HolidayInfoPresentationModel(
            title = Util.getString(R.string.holiday_plan_info_title),
            message = Util.getString(
                R.string.holiday_plan_info_message,
                task.mainHolidaysCount,
                task.extraHolidaysCount,
                task.holidaysRest
            ),
        )
    }
}
