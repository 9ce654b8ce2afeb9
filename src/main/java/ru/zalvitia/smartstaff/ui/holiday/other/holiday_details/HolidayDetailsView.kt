/*
 * Defines what a holiday-details screen must offer so a presenter can push data into it: action
 * rows, pie-chart and period breakdowns, holiday rights, button states, file opening and error
 * messages.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_details

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.models.ActionItem
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.models.HolidayPeriodItem

interface HolidayDetailsView : PresenterView {
    fun generateViewId(): String
    fun updateActionItems(actionItems: List<ActionItem>)
    fun updateRestOfHolidaysForPieChart(pieChartHolidays: List<PieChartHoliday>, totalAvailableDays: Int)
    fun updateRestOfHolidaysForPeriods(holidayPeriods: List<HolidayPeriodItem>)
    fun updateHolidayRights(holidayRights: HolidayRights)
    fun setCreateNewHolidayButtonVisibility(isVisible: Boolean)
    fun setDownloadCalendarEnabled(isEnabled: Boolean)
    fun openFile(filePathname: String)
    fun updateState(state: State)
    fun showErrorMessage(appError: AppError)

    /**
     * Loading, Success and Error are the only states, and only Error carries data, the AppError to
     * show.
     */
    sealed class State {
        object Loading : State()
        object Success : State()
        class Error(val error: AppError) : State()
    }
}
