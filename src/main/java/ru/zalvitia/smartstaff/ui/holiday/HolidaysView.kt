/*
 * Contract for a holidays screen that shows the load state, two day counts and a menu driven by
 * HolidaysMenuState.
 */
package ru.zalvitia.smartstaff.ui.holiday

import ru.zalvitia.smartstaff.interactors.common.AppError
import ru.zalvitia.smartstaff.ui.common.IView
import ru.zalvitia.smartstaff.ui.common.MenuStateOwner

interface HolidaysView : IView, MenuStateOwner<HolidaysMenuState> {

    sealed class State {
        object Loading : State()
        object Success : State()
        class Error(val error: AppError) : State()
    }

    /**
     * Receives the summed days and the per-type daysInYear total; both are zero for an empty list.
     */
    fun setMainHolidaysCount(mainHolidayDaysCount: Int, maxHolidayDaysCount: Int)

    fun updateState(state: State)
}
