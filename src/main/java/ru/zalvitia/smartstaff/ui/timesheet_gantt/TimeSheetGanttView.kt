/*
 * This is the contract the timesheet Gantt screen implements for its presenter: the staff rows
 * with their date range, the event types keyed by colour, and the loading state.
 */
package ru.zalvitia.smartstaff.ui.timesheet_gantt

import timeline.Row
import java.util.Date
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_schedule.Staff
import ru.zalvitia.smartstaff.ui.timesheet_gantt.models.EventTypePresentationModel

interface TimeSheetGanttView : PresenterView {

    /**
     * Данные сущности
     */
    fun setRows(rows: List<Row<Staff>>, startDate: Date, endDate: Date, startingPositionDate: Date)

    /**
     * Обновить состояние загрузки
     */
    fun updateState(state: State)

    /**
     * Сгенерировать идентификатор экрана
     */
    fun generateViewId(): String

    /**
     * Данные по типам событий треков
     */
    fun setEventTypes(types: List<EventTypePresentationModel>)

    /**
     * Возможные статусы экрана
     */
    sealed class State {
        // Emitted when a load subscription starts.
        object Loading : State()
        // Sent only after the rows have been pushed to the data relay.
        object Success : State()
        // Wraps the AppError that the presenter builds from the thrown exception.
        class Error(val error: AppError) : State()
    }
}
