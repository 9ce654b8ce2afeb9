/*
 * Contract for the new time-sheet event screen: the implementing view receives start and end dates
 * as nullable text, a loading, success or error state, event types, result snackbars and a request
 * to open a date picker whose range arrives as Long values.
 */
package ru.zalvitia.smartstaff.ui.timesheet_new_event

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.timesheet_new_event.models.EventTypePresentationModel

interface TimeSheetNewEventView : PresenterView {
	fun generateViewId(): String

	fun updateStartDate(startDate: String?)

	fun updateEndDate(endDate: String?)

	fun updateState(state: State)

	fun showErrorSnackbar()

	fun showSuccessfulSnackbarWithDate(month: Int, dayOfMonth: Int)

	fun showSuccessfulSnackbarWithDateRange(
		startMonth: Int,
		startDayOfMonth: Int,
		endMonth: Int,
		endDayOfMonth: Int,
	)

	fun openDatePickerDialog(startDate: Long, endDate: Long)

	fun updateEventTypes(eventTypes: List<EventTypePresentationModel>)

	sealed class State {
		object Loading : State()
		object Success : State()
		class Error(val error: AppError) : State()
	}
}
