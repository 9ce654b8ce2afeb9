/*
 * Checks two day counts of PeriodSelectionPresenterUtil on a January 2026 calendar. The 7th is a
 * red day and the 10th and 11th are weekend days. Every date is built at UTC midnight.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.period_selection

import android.util.Range
import app.holiday.CalendarInfoEntity
import app.holiday.HolidayPeriodSelectionEntity
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner

@RunWith(AppTestRunner::class)
class PeriodSelectionPresenterUtilTest {

    /**
     * clear() zeroes the time fields, so two calls for the same day give equal Dates; month 0 is
     * January.
     */
    private fun day(dayOfMonth: Int): Date =
        GregorianCalendar(TimeZone.getTimeZone("UTC")).apply { clear(); set(2026, 0, dayOfMonth) }.time

    private val calendarData = HolidayPeriodSelectionEntity(
        holidaysRest = 28,
        calendarYear = 2026,
        calendarInfo = listOf(
            CalendarInfoEntity(1, 15, 1000f, redDays = listOf(day(7)), unavailableDays = emptyList(), weekend = listOf(day(10), day(11)))
        ),
        substituteInfo = null,
        currentHolidayList = emptyList(),
        startDate = null,
        endDate = null,
        oldStartDate = null,
        oldEndDate = null,
    )

    @Test
    fun redDaysAreNotTakenFromTheBalanceAndWeekendsAreNoWorkingDays() {
        val week = Range(day(5), day(11))

        // The 5th to the 11th is 7 days; dropping the red day on the 7th gives 6.
        assertEquals(6, PeriodSelectionPresenterUtil.selectedDaysCount(week, calendarData))
        // Of those 6 days, the weekend days 10 and 11 are dropped, leaving 5, 6, 8 and 9, so 4
        // working days.
        assertEquals(4, PeriodSelectionPresenterUtil.workingDaysCount(week, calendarData))
        // A range made only of weekend days has no working days.
        assertEquals(0, PeriodSelectionPresenterUtil.workingDaysCount(Range(day(10), day(11)), calendarData))
    }
}
