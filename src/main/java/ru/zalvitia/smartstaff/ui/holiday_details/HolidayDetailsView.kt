/*
 * Declares what the holiday-details screen must be able to show: action items, remaining holidays
 * as pie slices or periods, holiday rights, and toggles for the calendar download and the
 * new-holiday button. It also covers opening a file and a loading State.
 */
package ru.zalvitia.smartstaff.ui.holiday_details

import ru.zalvitia.smartstaff.interactors.common.AppError
import ru.zalvitia.smartstaff.ui.common.IView
import ru.zalvitia.smartstaff.ui.holiday_details.models.ActionItem
import ru.zalvitia.smartstaff.ui.holiday_details.models.HolidayPeriodItem

interface HolidayDetailsView : IView {
    fun updateActionItems(actionItems: List<ActionItem>)
    fun setDownloadCalendarEnabled(isEnabled: Boolean)
    fun updateRestOfHolidaysForPieChart(pieChartHolidays: List<PieChartHoliday>, totalAvailableDays: Int)
    fun updateRestOfHolidaysForPeriods(holidayPeriods: List<HolidayPeriodItem>)
    fun updateState(state: State)
    fun updateHolidayRights(holidayRights: HolidayRights)
    fun setCreateNewHolidayButtonVisibility(isVisible: Boolean)
    fun openFile(filePathname: String)

    /**
     * Loading and Success are single objects; each Error instance carries its own AppError.
     */
    sealed class State {
        object Loading: State()
        object Success: State()
        class Error(val error: AppError): State()
    }
}
