/*
 * Month entry for the selection list, keyed by year and 1-based month number, whose date is
 * recomputed on each read as that month's last day.
 */
package ru.zalvitia.smartstaff.ui.product_detail.models.select_month

import java.util.Calendar
import java.util.Date

class MonthItem(
    val year: Int,
    val monthNumber: Int,
    val isSelected: Boolean = false
) : SelectMonthItem {
    // Last day of the month
    val date: Date get() {
        val calendar = Calendar.getInstance()
        // Day is reset to 1 first so that a current day such as 31 cannot roll into the next month
        // when year and month change.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthNumber - 1)
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        return calendar.time
    }
}
