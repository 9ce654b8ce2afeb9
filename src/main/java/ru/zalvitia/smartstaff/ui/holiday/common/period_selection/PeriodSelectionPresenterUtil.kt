/*
 * Derives day counts and calendar models from one HolidayPeriodSelectionEntity and the chosen
 * range. The counts remove excluded day sets from the period. createCalendarItems splits the
 * selected range and the other current holidays into pieces per year and month. It then builds one
 * CalendarPresentationModel per calendarInfo entry, ordered by monthOrder. Every day-of-month
 * value is taken from a UTC calendar, so a device's local time zone cannot shift a day.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.period_selection

import android.util.Range
import app.holiday.HolidayPeriodSelectionEntity
import app.renlelin.CalendarPeriodPresentationModel
import app.state.AppState
import java.util.Calendar
import java.util.Date
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.countDaysExcluding
import ru.zalvitia.smartstaff.core.utils.getMonthRanges
import ru.zalvitia.smartstaff.core.utils.groupRangesByYearMonth
import ru.zalvitia.smartstaff.core.utils.toUtcCalendar
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter.model.CalendarPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter.model.MonthInfoParamPresentationModel

/**
 * What the planning and rescheduling period screens compute alike: day counts of a period and the
 * month calendars. Months come from calendarInfo (monthOrder 1..12), dates are UTC days.
 */
object PeriodSelectionPresenterUtil {

    /** Days taken from the balance: the period's days without the red (public holiday) days. */
    fun selectedDaysCount(selectedPeriod: Range<Date>, calendarData: HolidayPeriodSelectionEntity): Int =
        selectedPeriod.countDaysExcluding(calendarData.redDays.toSet())

    /** The period's days that are neither red days nor weekends. */
    fun workingDaysCount(selectedPeriod: Range<Date>, calendarData: HolidayPeriodSelectionEntity): Int =
        selectedPeriod.countDaysExcluding((calendarData.redDays + calendarData.weekendDays).toSet())

    /** The list position of the month of [date], else of the chosen start, else of today; 0 if none is shown. */
    fun getMonthToScroll(calendarData: HolidayPeriodSelectionEntity, date: Date? = null): Int {
        // Falls back in order: the given date, then calendarData.startDate, then the current time.
        val calendar = (date ?: calendarData.startDate ?: Date()).toUtcCalendar()
        // A date outside calendarYear scrolls to position 0, whatever its month.
        if (calendar.get(Calendar.YEAR) != calendarData.calendarYear) return 0
        val month = calendar.get(Calendar.MONTH)
        // Calendar.MONTH counts from 0 and monthOrder from 1, hence the -1. For example, March has
        // MONTH 2 and matches monthOrder 3. If that month is missing from calendarInfo,
        // indexOfFirst returns -1, which is coerced to 0.
        return sortedMonths(calendarData).indexOfFirst { it.monthOrder - 1 == month }.coerceAtLeast(0)
    }

    fun createCalendarItems(
        calendarData: HolidayPeriodSelectionEntity,
        selectedPeriod: Range<Date>?
    ): List<CalendarPresentationModel> {
        // Every month item is built for calendarYear, and all the per-month lookups use that year.
        val year = calendarData.calendarYear
        // Indexed by the 0-based month, so the array must hold the month names in calendar order.
        val monthNames = AppState.applicationContext.resources.getStringArray(R.array.months_full_uppercase)
        // The selected range, if there is one, goes through the same grouping as the other
        // holidays, so both can be read per year and month.
        val selected = arrayListOf<Range<Date>>().apply { selectedPeriod?.let(::add) }.groupRangesByYearMonth()
        // The selected range is dropped from the current holidays by Range equality, which needs
        // both bounds equal. This keeps it from being drawn twice in two colours.
        val otherHolidays = ArrayList(calendarData.currentHolidayRanges.filter { it != selectedPeriod })
            .groupRangesByYearMonth()
        // Today is read once, in UTC, so every month compares against the same moment.
        val today = Date().toUtcCalendar()
        return sortedMonths(calendarData).map { info ->
            val month = info.monthOrder - 1
            // Other holidays get a blue background with primary text. The selected pieces use the
            // constructor's default colours and come after them in periods.
            val otherPeriods = otherHolidays.getMonthRanges(year, month).map {
                CalendarPeriodPresentationModel(
                    period = it.toDays(),
                    bgColorResId = R.color.contrastColorBlue20,
                    textColorResId = R.color.textColorPrimary
                )
            }
            val selectedPeriods = selected.getMonthRanges(year, month).map { CalendarPeriodPresentationModel(it.toDays()) }
            // currentDay is set only for the month matching today's UTC month and year; every
            // other month gets null.
            CalendarPresentationModel(
                monthName = monthNames[month],
                month = month,
                year = year,
                periods = otherPeriods + selectedPeriods,
                redDays = info.redDays.daysOfMonth(),
                weekendDays = info.weekend.daysOfMonth(),
                monthInfo = MonthInfoParamPresentationModel.from(info),
                unavailableDays = info.unavailableDays.daysOfMonth(),
                currentDay = today.get(Calendar.DAY_OF_MONTH)
                    .takeIf { today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month }
            )
        }
    }

    /**
     * Sorting by monthOrder makes the list order, and so getMonthToScroll's index, independent of
     * the order calendarInfo arrives in.
     */
    private fun sortedMonths(calendarData: HolidayPeriodSelectionEntity) = calendarData.calendarInfo.sortedBy { it.monthOrder }

    /**
     * Keeps only the UTC day-of-month of each bound. For example, a piece from the 28th to the
     * 30th becomes 28..30.
     */
    private fun Range<Date>.toDays() =
        lower.toUtcCalendar().get(Calendar.DAY_OF_MONTH)..upper.toUtcCalendar().get(Calendar.DAY_OF_MONTH)

    /**
     * Reduces the dates to UTC day numbers in a set, so a repeated date counts once.
     */
    private fun List<Date>.daysOfMonth(): Set<Int> = mapTo(mutableSetOf()) { it.toUtcCalendar().get(Calendar.DAY_OF_MONTH) }
}
