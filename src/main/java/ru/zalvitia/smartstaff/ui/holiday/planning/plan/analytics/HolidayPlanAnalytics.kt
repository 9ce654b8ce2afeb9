/*
 * Builds analytics events for the holiday planning screen and hands each one to
 * AnalyticsManager.trackEvent. Every public handler calls addAnalyticEvent with a type, a name and
 * an optional data map. The module label is picked from isAgreement, which is fixed at
 * construction. Data maps are built by joining the shared screen map with the status maps made by
 * the private extensions at the end of the file. Besides isAgreement and that constant map there
 * is no state, so the handlers can be called in any order.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.plan.analytics

import holiday.HolidayEntity
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayStatusNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayTaskStatusNetworkModel
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity

/**
 * When isAgreement is true, every event from this instance is filed under the coordination module
 * rather than the plain planning module.
 */
class HolidayPlanAnalytics(private val isAgreement: Boolean = false) {

    companion object {
        /**
         * Shared by all instances and put first in joined maps. With Kotlin map plus, right-hand
         * entries win on a duplicate key, but no key here repeats.
         */
        private val screenData = mapOf("screen" to "mainVacationPlanning")
    }

    private fun addAnalyticEvent(
        type: String = "button",
        event: String = "click",
        name: String? = null,
        data: Map<String, String>? = null,
    ) {
        // takeIf yields the planning label when isAgreement is false. Otherwise it yields null,
        // and the elvis falls back to the coordination label. Without arguments, an event has type
        // "button" and event "click".
        AnalyticsManager.trackEvent(
            AnalyticsObject(
                module = "vacation planning".takeIf { !isAgreement } ?: "vacation planning coordination",
                type = type,
                name = name,
                event = event,
                data = data,
            )
        )
    }

    /**
     * Alert confirm and cancel events share the same name and differ only in this "action" value,
     * as onAlertApproveAllClick and onAlertCancelApproveAllClick show.
     */
    private fun getActionData(value: String) = mapOf("action" to value)

    /**
     * The result has two keys, "screen" and "taskStatus".
     */
    private fun getEventData(status: HolidayTaskStatusEntity) = screenData + status.toEventData()

    fun onAddHolidayButtonClick() {
        addAnalyticEvent(
            name = "добавить отпуск",
            data = screenData,
        )
    }

    fun onAlertApproveAllClick() {
        addAnalyticEvent(
            type = "alert",
            name = "согласовать все",
            data = getActionData("согласовать все"),
        )
    }

    fun onAlertCancelApproveAllClick() {
        addAnalyticEvent(
            type = "alert",
            name = "согласовать все",
            data = getActionData("отмена"),
        )
    }

    fun onAlertCancelDeclineAllClick() {
        addAnalyticEvent(
            type = "alert",
            name = "отклонить все",
            data = getActionData("отмена"),
        )
    }

    fun onAlertCancelDeleteHolidayClick() {
        addAnalyticEvent(
            type = "alert",
            name = "удалить отпуск",
            data = getActionData("отмена"),
        )
    }

    fun onAlertCancelFinishTaskClick() {
        addAnalyticEvent(
            type = "alert",
            name = "завершить задачу",
            data = getActionData("отмена"),
        )
    }

    fun onAlertDeclineAllClick() {
        addAnalyticEvent(
            type = "alert",
            name = "отклонить все",
            data = getActionData("отклонить все"),
        )
    }

    fun onAlertDeleteHolidayClick() {
        addAnalyticEvent(
            type = "alert",
            name = "удалить отпуск",
            data = getActionData("удалить"),
        )
    }

    fun onAlertFinishTaskClick() {
        addAnalyticEvent(
            type = "alert",
            name = "завершить задачу",
            data = getActionData("завершить"),
        )
    }

    /**
     * No data is passed, so the event carries only module, type, name and event.
     */
    fun onApproveAllClick() {
        addAnalyticEvent(
            name = "согласовать все",
        )
    }

    fun onApproveHolidayClick() {
        addAnalyticEvent(
            type = "icon",
            name = "согласовать",
            data = screenData,
        )
    }

    /**
     * The task status goes with the screen key so that a close can be told apart by task stage.
     */
    fun onClose(status: HolidayTaskStatusEntity) {
        addAnalyticEvent(
            name = "закрыть",
            data = getEventData(status),
        )
    }

    fun onCoordinatorItemClick(status: HolidayTaskStatusEntity) {
        addAnalyticEvent(
            type = "cell",
            name = "согласующий руководитель",
            data = getEventData(status),
        )
    }

    fun onDataCollapsed(status: HolidayTaskStatusEntity) {
        addAnalyticEvent(
            type = "icon",
            name = "данные",
            data = getEventData(status),
        )
    }

    fun onDeclineAllClick() {
        addAnalyticEvent(
            name = "отклонить все",
        )
    }

    fun onDeclineHolidayClick() {
        addAnalyticEvent(
            type = "icon",
            name = "отклонить",
            data = screenData,
        )
    }

    /**
     * A HolidayStatusEntity adds a "vacationStatus" key, not "taskStatus".
     */
    fun onDeleteHolidayClick(status: HolidayStatusEntity) {
        addAnalyticEvent(
            type = "icon",
            name = "удалить отпуск",
            data = screenData + status.toEventData(),
        )
    }

    fun onEditHolidayClick(status: HolidayStatusEntity) {
        addAnalyticEvent(
            type = "icon",
            name = "редактировать отпуск",
            data = screenData + status.toEventData(),
        )
    }

    fun onEmployeeCardClick(status: HolidayTaskStatusEntity) {
        addAnalyticEvent(
            type = "card",
            name = "карточка сотрудника",
            data = getEventData(status),
        )
    }

    fun onFinishTaskButtonClick() {
        addAnalyticEvent(
            name = "завершить задачу",
        )
    }

    /**
     * The map ends up with four keys: screen, taskStatus, vacationStatus and isRescheduled. The
     * last is sent as the string "true" or "false", because data values must be strings.
     */
    fun onHolidayCardClick(status: HolidayTaskStatusEntity, holiday: HolidayEntity) {
        addAnalyticEvent(
            type = "card",
            name = "карточка отпуска",
            data = getEventData(status) + holiday.status.toEventData() + mapOf("isRescheduled" to holiday.isRescheduled.toString()),
        )
    }

    /**
     * Unlike the other task-status handlers, this one leaves out screenData and sends only the
     * taskStatus key.
     */
    fun onHolidayInfoClick(status: HolidayTaskStatusEntity) {
        addAnalyticEvent(
            type = "icon",
            name = "информация по количеству дней для планирования",
            data = status.toEventData(),
        )
    }

    fun onHolidayScheduleClick(status: HolidayTaskStatusEntity) {
        addAnalyticEvent(
            type = "icon",
            name = "график отпусков коллег",
            data = getEventData(status),
        )
    }

    fun onProgressCollapsed(status: HolidayTaskStatusEntity) {
        addAnalyticEvent(
            type = "icon",
            name = "прогресс",
            data = getEventData(status),
        )
    }

    /**
     * No data map is attached, so not even the screen key is sent.
     */
    fun onRequiredHolidayInfoChipClick() {
        addAnalyticEvent(
            type = "chip",
            name = "информация об обязательном отпуске в 14 дней",
        )
    }

    fun onStartTaskButtonClick() {
        addAnalyticEvent(
            name = "начать задачу",
        )
    }

}

/**
 * The value reported is the serialName of the network model, so analytics uses the same status
 * spelling as the API rather than the entity name.
 */
private fun HolidayTaskStatusEntity.toEventData() = mapOf("taskStatus" to HolidayTaskStatusNetworkModel.from(this).serialName)

/**
 * Follows the same pattern as the task-status version, but goes through HolidayStatusNetworkModel
 * and uses the "vacationStatus" key.
 */
private fun HolidayStatusEntity.toEventData() = mapOf("vacationStatus" to HolidayStatusNetworkModel.from(this).serialName)
