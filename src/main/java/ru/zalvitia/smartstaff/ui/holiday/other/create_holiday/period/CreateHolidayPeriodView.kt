/*
 * Lists the screen calls a presenter can make while the user picks a holiday period: focusing the
 * date fields, showing day counts, remaining and advance days, holiday types, the date range and a
 * date picker, enabling the next button, and reporting loading, success or error through State.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.period

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.create_holiday.period.models.AllHolidayModel
import ru.zalvitia.smartstaff.ui.create_holiday.period.models.HolidayTypesBlockPresentationModel

interface CreateHolidayPeriodView : PresenterView {
    fun clearFocusesOnEditTexts()

    fun setFocusOnStartDateEditText()

    fun updateHolidaysCount(daysCount: Int, shouldFocus: Boolean = false)

    fun setIsNextButtonEnabled(isEnabled: Boolean)

    fun updateHolidayTypes(holidayTypesBlock: HolidayTypesBlockPresentationModel)

    fun setAreHolidayTypesExpanded(expanded: Boolean)

    fun updateRestOfHolidays(days: Int)

    fun updateDateRange(allHolidayModel: AllHolidayModel)

    fun openDatePickerDialog(startDateMillis: Long, startConstraint: Long)

    fun clearAllDaysText()

    fun hideAdvanceDays()

    fun showAdvanceDays(daysCount: Int)

    fun updateState(state: State)

    fun showImpossibilityOfHolidayCreationSnackbar()

    fun showMaxDaysInAdvanceExceeded()

    fun generateViewId(): String

    /**
     * Loading and Success are singletons that carry nothing; only Error carries data, the AppError
     * to show.
     */
    sealed class State {
        object Loading : State()

        object Success : State()

        class Error(
            val error: AppError,
        ) : State()
    }
}
