/*
 * Declares what a presenter can set on the holidays home: the day counts for the balance card,
 * whether the create button shows, and a three-way load state whose Error carries the AppError.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holidays

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView

/** The holidays home: balance card, holiday lists and the create-holiday button. */
interface HolidaysView : PresenterView {

    sealed class State {
        object Loading : State()
        object Success : State()
        class Error(val error: AppError) : State()
    }

    fun setMainHolidaysCount(mainHolidayDaysCount: Int, maxHolidayDaysCount: Int)

    fun setCreateNewHolidayButtonVisibility(isVisible: Boolean)

    fun updateState(state: State)
}
