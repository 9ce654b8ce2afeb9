/*
 * Reports user actions on a holiday form as analytics events. Each public handler picks an element
 * type and a name, keeps the "click" event default, and passes a data map to the abstract
 * addAnalyticEvent, which a subclass implements to deliver the event. Most handlers attach the
 * screen marker plus the holiday's status, converted through HolidayStatusNetworkModel to its
 * serial name. Approve and decline attach only the screen marker, and showTooltip attaches no
 * data. The class holds no per-instance state, so its handlers can be called in any order.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.base_form

import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayStatusNetworkModel
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity

abstract class HolidayFormBaseAnalytics {
    /**
     * Kotlin lets overrides inherit these defaults but not redeclare them, so every call that
     * omits arguments sends type "button" and event "click", whichever subclass handles it.
     */
    abstract fun addAnalyticEvent(
        type: String = "button", event: String = "click", name: String? = null,
        data: Map<String, String>? = null,
    )

    companion object {
        // Converts the entity to its network model and reports that model's serialName under the
        // vacationStatus key.
        private fun toEventData(status: HolidayStatusEntity) =
            mapOf("vacationStatus" to HolidayStatusNetworkModel.from(status).serialName)

        private val screenData = mapOf("screen" to "vacationCard")
    }

    fun onDataCollapsed(status: HolidayStatusEntity) =
        addAnalyticEvent(type = "icon", name = "данные", data = getEventData(status))

    fun onEmployeeCardClick(status: HolidayStatusEntity) =
        addAnalyticEvent(type = "card", name = "карточка сотрудника", data = getEventData(status))

    fun onProgressCollapsed(status: HolidayStatusEntity) =
        addAnalyticEvent(type = "icon", name = "прогресс", data = getEventData(status))

    fun onEditHolidayClick(status: HolidayStatusEntity) =
        addAnalyticEvent(name = "редактировать отпуск", data = getEventData(status))

    fun onDeleteHolidayClick(status: HolidayStatusEntity) =
        addAnalyticEvent(name = "удалить отпуск", data = getEventData(status))

    fun onEditSubstituteClick(status: HolidayStatusEntity) =
        addAnalyticEvent(
            type = "icon",
            name = "редактировать заменяющего",
            data = getEventData(status)
        )

    fun onSelectSubstituteClick(status: HolidayStatusEntity) =
        addAnalyticEvent(
            type = "cell",
            name = "выбрать заменяющего",
            data = getEventData(status)
        )

    fun onDeleteSubstituteClick(status: HolidayStatusEntity) =
        addAnalyticEvent(type = "icon", name = "удалить заменяющего", data = getEventData(status))

    fun onOpenSubstituteProfileClick(status: HolidayStatusEntity) =
        addAnalyticEvent(
            type = "cell",
            name = "заменяющий на время отпуска",
            data = getEventData(status)
        )

    fun onHolidayScheduleClick(status: HolidayStatusEntity) =
        addAnalyticEvent(
            type = "icon",
            name = "график отпусков коллег",
            data = getEventData(status)
        )

    fun onCoordinatorItemClick(status: HolidayStatusEntity) =
        addAnalyticEvent(
            type = "cell",
            name = "согласующий руководитель",
            data = getEventData(status)
        )

    fun onApproveHolidayClick() =
        addAnalyticEvent(name = "согласовать", data = screenData)

    fun onDeclineHolidayClick() =
        addAnalyticEvent(name = "отклонить", data = screenData)


    fun onCloseClick(status: HolidayStatusEntity) =
        addAnalyticEvent(name = "закрыть", data = getEventData(status))

    /**
     * Map plus returns a new map, and on a shared key the right-hand entry wins. The keys here
     * differ, so the result always has two entries: screen and vacationStatus.
     */
    fun getEventData(status: HolidayStatusEntity): Map<String, String> =
        screenData + toEventData(status)

    fun showTooltip() = addAnalyticEvent(type = "label", name = "ошибка")

}
