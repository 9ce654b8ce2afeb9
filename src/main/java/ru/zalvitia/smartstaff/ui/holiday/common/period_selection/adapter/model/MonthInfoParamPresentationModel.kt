/*
 * Turns a CalendarInfoEntity into labelled summary rows, each holding an enum id, a localized name
 * and a display string. The labels come from string resources via AppState.applicationContext, so
 * that context must be set before from is called.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter.model

import app.holiday.CalendarInfoEntity
import app.state.AppState
import ru.zalvitia.smartstaff.R

data class MonthInfoParamPresentationModel(
    val id: ParamId,
    val name: String,
    val value: String
) {

    enum class ParamId {
        WORKING_DAYS,
        DAY_COST,
        RED_DAYS;
    }

    companion object {
        /**
         * Always returns three rows in a fixed order: working days, day cost, red days.
         */
        fun from(info: CalendarInfoEntity): List<MonthInfoParamPresentationModel> {
            // Day cost applies toInt() to summSdz and appends the rub string with no space, so
            // 1234.9 shows as "1234" plus that string. The red days row shows how many entries
            // redDays has, not the days themselves.
            return listOf(
                MonthInfoParamPresentationModel(
                    ParamId.WORKING_DAYS,
                    AppState.applicationContext.getString(R.string.holiday_plan_working_days),
                    info.workDays.toString()
                ),
                MonthInfoParamPresentationModel(
                    ParamId.DAY_COST,
                    AppState.applicationContext.getString(R.string.holiday_plan_day_cost),
                    "${info.summSdz.toInt()}${AppState.applicationContext.getString(R.string.rub)}"
                ),
                MonthInfoParamPresentationModel(
                    ParamId.RED_DAYS,
                    AppState.applicationContext.getString(R.string.holiday_plan_red_days),
                    info.redDays.size.toString()
                )
            )
        }
    }
}
