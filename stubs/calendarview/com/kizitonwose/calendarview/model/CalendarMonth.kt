// Stand-in for kizitonwose CalendarView 1.x CalendarMonth (com.github.kizitonwose:CalendarView): one month laid out in week rows.
package com.kizitonwose.calendarview.model

import org.threeten.bp.DayOfWeek
import org.threeten.bp.YearMonth

/**
 * [weekDays] holds full weeks of seven days starting on the chosen first day of the week: the
 * first row is padded with the previous month's last days, the last row with the next month's
 * first days.
 */
data class CalendarMonth(val yearMonth: YearMonth, val weekDays: List<List<CalendarDay>>) {
    companion object {
        @JvmStatic
        fun of(yearMonth: YearMonth, firstDayOfWeek: DayOfWeek): CalendarMonth {
            val first = yearMonth.atDay(1)
            val last = yearMonth.atEndOfMonth()
            val lead = (first.dayOfWeek.value - firstDayOfWeek.value + 7) % 7
            val trail = (firstDayOfWeek.value + 6 - last.dayOfWeek.value + 7) % 7
            val days = (-lead until yearMonth.lengthOfMonth() + trail).map { offset ->
                val date = first.plusDays(offset.toLong())
                val owner = when {
                    date.isBefore(first) -> DayOwner.PREVIOUS_MONTH
                    date.isAfter(last) -> DayOwner.NEXT_MONTH
                    else -> DayOwner.THIS_MONTH
                }
                CalendarDay(date, owner)
            }
            return CalendarMonth(yearMonth, days.chunked(7))
        }
    }
}
