/*
 * Callback through which the filter presenter reports whether a submitted filter differed from the
 * saved one.
 */
package ru.zalvitia.smartstaff.ui.holiday_schedule.filter

import ru.zalvitia.smartstaff.ui.common.IView

interface HolidayFilterView: IView {
    fun onFilterSubmitted(wasChanged: Boolean)
}
