/*
 * Defines the contract the presenter uses to push the holiday list, and one of three screen
 * states, to the fragment.
 */
package ru.zalvitia.smartstaff.ui.holiday.holiday_list

import ru.zalvitia.smartstaff.data.api.model.HolidayNetworkModel
import ru.zalvitia.smartstaff.ui.common.IView

interface HolidayListView : IView{

    fun setHolidays(holidays: List<HolidayNetworkModel>)
    fun setHolidaysState(state:Int)

    companion object {
        const val STATE_CONTENT = 0
        const val STATE_EMPTY = 1
        const val STATE_LOADING = 2
    }
}
