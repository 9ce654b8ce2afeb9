/*
 * Declares what the holiday-period screen must be able to show or do when driven by other code.
 * That includes the holiday types block and whether it is expanded, the chosen date range and day
 * counts, the advance-days hint, the next button and a loading, success or error state. It can
 * also be asked to open a single-date picker or to move and clear focus on its text fields.
 */
package ru.zalvitia.smartstaff.ui.create_holiday.period

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.ui.common.IView
import ru.zalvitia.smartstaff.ui.create_holiday.period.models.AllHolidayModel
import ru.zalvitia.smartstaff.ui.create_holiday.period.models.HolidayTypesBlockPresentationModel

interface CreateHolidayPeriodView : IView {
    /**
     * Error carries the AppError to display, while Success and Loading are singletons with no
     * data.
     */
    sealed class State {
        object Success : State()
        object Loading : State()
        class Error(val error: AppError) : State()
    }

    fun updateHolidayTypes(
        holidayTypesBlock: HolidayTypesBlockPresentationModel,
    )

    fun setAreHolidayTypesExpanded(
        expanded: Boolean,
    )

    fun updateState(
        state: State,
    )

    fun setIsNextButtonEnabled(
        isEnabled: Boolean,
    )

    fun showAdvanceDays(
        daysCount: Int,
    )

    fun hideAdvanceDays()

    fun updateDateRange(
        allHolidayModel: AllHolidayModel,
    )

    /**
     * shouldFocus defaults to false, so callers only move focus by passing true explicitly.
     */
    fun updateHolidaysCount(
        daysCount: Int,
        shouldFocus: Boolean = false,
    )

    fun updateRestOfHolidays(
        days: Int,
    )

    fun showMaxDaysInAdvanceExceeded()

    fun showImpossibilityOfHolidayCreationToast()

    /**
     * Takes the initial date and the earliest allowed date as epoch milliseconds, the same pair
     * that SingleDatePickerDialog.show accepts.
     */
    fun openDatePickerDialog(
        startDateMillis: Long,
        startConstraint: Long,
    )

    fun setFocusOnStartDateEditText()

    fun clearFocusesOnEditTexts()

    fun clearAllDaysText()
}
