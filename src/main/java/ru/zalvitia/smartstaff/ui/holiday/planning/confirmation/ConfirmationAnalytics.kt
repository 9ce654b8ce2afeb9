/*
 * Reports clicks on buttons, icons and cells of the vacation confirmation screen to
 * AnalyticsManager. Each public method calls addAnalyticEvent with a fixed element type and name.
 * That helper fills in the module and the default "click" event, then sends one AnalyticsObject
 * per call.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.confirmation

import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject

class ConfirmationAnalytics {

    companion object {
        /**
         * Every public method passes this map as data except onSelectSubstituteClick, which sends
         * null data.
         */
        private val screenData = mapOf("screen" to "confirmVacation")
    }

    /**
     * The defaults describe a button click with no name and no data. Callers override only type,
     * name and data; none of them ever sets event.
     */
    private fun addAnalyticEvent(
        type: String = "button",
        event: String = "click",
        name: String? = null,
        data: Map<String, String>? = null
    ) {
        AnalyticsManager.trackEvent(
            AnalyticsObject(
                module = "vacation planning",
                type = type,
                name = name,
                event = event,
                data = data
            )
        )
    }

    fun onBackClick() {
        addAnalyticEvent(
            type = "icon",
            name = "назад",
            data = screenData
        )
    }

    fun onAddHolidayButtonClick() {
        addAnalyticEvent(
            name = "добавить отпуск",
            data = screenData
        )
    }

    fun onDeleteSubstituteClick() {
        addAnalyticEvent(
            type = "icon",
            name = "удалить замещающего",
            data = screenData
        )
    }

    fun onEditSubstituteClick() {
        addAnalyticEvent(
            type = "icon",
            name = "редактировать замещающего",
            data = screenData
        )
    }

    fun onOpenSubstituteProfileClick() {
        addAnalyticEvent(
            type = "cell",
            name = "замещающий на время отпуска",
            data = screenData
        )
    }

    fun onSelectSubstituteClick() {
        addAnalyticEvent(
            type = "cell",
            name = "выбрать замещающего"
        )
    }
}
