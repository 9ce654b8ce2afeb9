/*
 * Reports user actions on the vacation planning calendar to AnalyticsManager: each public handler
 * picks a name, element type and optional data map for one action, and addAnalyticEvent wraps them
 * in an AnalyticsObject under module "vacation planning".
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.period_selection.analytics

import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter.model.MonthInfoParamPresentationModel

internal class PeriodSelectionAnalytics {
    /**
     * With type "button" and event "click" as defaults, handlers that pass only name and data log
     * button clicks.
     */
    private fun addAnalyticEvent(
        type: String = "button",
        event: String = "click",
        name: String? = null,
        data: Map<String, String>? = null,
    ) {
        AnalyticsManager.trackEvent(
            analyticsObject =
                AnalyticsObject(
                    module = "vacation planning",
                    type = type,
                    name = name,
                    event = event,
                    data = data,
                ),
        )
    }

    /**
     * Logged as an icon click carrying the shared screenData, so the event includes
     * screen=calendar.
     */
    fun onBackClick() {
        addAnalyticEvent(
            type = "icon",
            name = "назад",
            data = screenData,
        )
    }

    fun onHolidayScheduleClick() {
        addAnalyticEvent(
            type = "icon",
            name = "график отпусков коллег",
            data = mapOf("screen" to "calendar"),
        )
    }

    fun onMonthInfoItemClick(id: MonthInfoParamPresentationModel.ParamId) {
        val information =
            when (id) {
                MonthInfoParamPresentationModel.ParamId.WORKING_DAYS -> "рабочих дней"
                MonthInfoParamPresentationModel.ParamId.DAY_COST -> "стоимость дня"
                MonthInfoParamPresentationModel.ParamId.RED_DAYS -> "праздничных дней"
            }
        addAnalyticEvent(
            type = "banner",
            name = "информация о месяце",
            data =
                mapOf(
                    "information" to information,
                ),
        )
    }

    fun onIncreaseClick() {
        // Increase and decrease share this name and differ only by the action value: plus here,
        // minus in onDecreaseClick.
        addAnalyticEvent(
            name = "количество дней",
            data =
                mapOf(
                    "action" to "plus",
                ),
        )
    }

    fun onDecreaseClick() {
        addAnalyticEvent(
            name = "количество дней",
            data =
                mapOf(
                    "action" to "minus",
                ),
        )
    }

    fun onNextButtonClick() {
        // Sends no data map, so the event's data is null.
        addAnalyticEvent(
            name = "продолжить",
        )
    }

    companion object {
        private val screenData =
            mapOf(
                "screen" to "calendar",
            )
    }
}
