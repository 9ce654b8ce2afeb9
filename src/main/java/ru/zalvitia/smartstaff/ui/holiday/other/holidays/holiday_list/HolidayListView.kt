/*
 * Contract a presenter uses to drive a holiday list: it pushes holiday models, asks for a view id,
 * and switches among loading, content and empty states by integer constant.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holidays.holiday_list

import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.data.api.model.holiday.other.HolidayNetworkModel

interface HolidayListView : PresenterView {
    companion object{
        const val STATE_LOADING = 2
        const val STATE_CONTENT = 0
        const val STATE_EMPTY = 1
    }
    fun setHolidays(holidays: List<HolidayNetworkModel>)
    fun generateViewId(): String
    fun setHolidaysState(state: Int)
}
