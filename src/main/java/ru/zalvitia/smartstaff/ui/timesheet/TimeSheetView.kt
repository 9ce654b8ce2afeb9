/*
 * Defines what a presenter calls to drive the time sheet screen: it pushes a Loading, Success or
 * Error state, the days to show, the selected day and its event strings, the calendar's year and
 * month, and the month picker's contents and button state.
 */
package ru.zalvitia.smartstaff.ui.timesheet

import android.content.res.Resources
import java.util.Date
import org.threeten.bp.LocalDate
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.timesheet.models.MonthYearModel
import ru.zalvitia.smartstaff.ui.timesheet.models.TimeSheetDaysModel

interface TimeSheetView : PresenterView {

    fun getResources(): Resources

    fun generateViewId(): String
    fun updateState(state: State)
    fun showTimeSheetDays(timeSheetDaysModel: TimeSheetDaysModel)
    fun updateSelectedDayAndEvents(date: LocalDate, events: List<String>)
    fun setupCalendarView(year: Int, month: Int)
    fun openSelectMonthYearDialog(monthYearModel: MonthYearModel, employmentDate: Date)
    fun updateMonthYear(monthYearModel: MonthYearModel)
    /**
     * Takes one of the SELECT_MONTH_BUTTON_* constants below; no other values are declared here.
     */
    fun updateSelectMonthButtonState(state: Int)

    sealed class State {
        object Loading : State()
        object Success : State()
        class Error(val error: AppError) : State()
    }

    companion object {
        const val SELECT_MONTH_BUTTON_LOADING = 0
        const val SELECT_MONTH_BUTTON_ENABLED = 1
    }
}
