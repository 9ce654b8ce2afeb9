package com.kizitonwose.calendarview.model

import org.junit.Assert.assertEquals
import org.junit.Test
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

/** The time sheet's month grid: full Monday-first weeks, padded with the neighbouring months' days. */
class CalendarMonthTest {

    @Test
    fun monthIsLaidOutInFullWeeks() {
        // February 2024 runs Thursday 1 to Thursday 29.
        val weeks = CalendarMonth.of(YearMonth.of(2024, 2), DayOfWeek.MONDAY).weekDays
        assertEquals(5, weeks.size)
        assertEquals(listOf(7, 7, 7, 7, 7), weeks.map { it.size })
        assertEquals(CalendarDay(LocalDate.of(2024, 1, 29), DayOwner.PREVIOUS_MONTH), weeks.first().first())
        assertEquals(CalendarDay(LocalDate.of(2024, 2, 1), DayOwner.THIS_MONTH), weeks.first()[3])
        assertEquals(CalendarDay(LocalDate.of(2024, 3, 3), DayOwner.NEXT_MONTH), weeks.last().last())
        assertEquals(29, weeks.flatten().count { it.owner == DayOwner.THIS_MONTH })

        // A month starting on the first day of the week gets no leading days: September 2024, Monday.
        assertEquals(LocalDate.of(2024, 9, 1), CalendarMonth.of(YearMonth.of(2024, 9), DayOfWeek.SUNDAY).weekDays[0][0].date)
    }
}
