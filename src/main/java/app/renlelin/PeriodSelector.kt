/*
 * Tracks a date-range selection made by taps within a min..max window. Every input date is
 * normalized with truncateToDayUtc and clamped. A first tap opens a one-day period and keeps its
 * start. A second tap closes the period from that start. Both closing and canExtend go through
 * trimToWorkingDays, which caps the length at maxDays non-red days, and they reject any result
 * that overlaps a busy period.
 */
package app.renlelin

import android.util.Range
import java.util.Calendar
import java.util.Date
import ru.zalvitia.smartstaff.core.utils.addDaysUtc
import ru.zalvitia.smartstaff.core.utils.findOverlappingRange
import ru.zalvitia.smartstaff.core.utils.overlaps
import ru.zalvitia.smartstaff.core.utils.toUtcCalendar
import ru.zalvitia.smartstaff.core.utils.truncateToDayUtc

class PeriodSelector(minDate: Date, maxDate: Date, redDays: Set<Date>, busyPeriods: List<Range<Date>>, private val maxDays: Int) {
    private val minDate: Date = minDate.truncateToDayUtc()
    private val maxDate: Date = maxDate.truncateToDayUtc()
    /**
     * Normalized so that the day-by-day contains check in trimToWorkingDays can match these dates.
     */
    val redDays: Set<Date> = redDays.map { it.truncateToDayUtc() }.toSet()
    private val busyPeriods: ArrayList<Range<Date>> = ArrayList<Range<Date>>().also { list ->
        busyPeriods.forEach { period -> list.add(Range(period.lower.truncateToDayUtc(), period.upper.truncateToDayUtc())) }
    }
    /**
     * Non-null only between a first tap and a second tap, and holds the day the period will start
     * from.
     */
    var pendingStart: Date? = null
    var pendingPeriod: Range<Date>? = null

    fun canExtend(): Boolean {
        val p = this.pendingPeriod ?: return false
        // Tries one more day and then trims. If the period already holds maxDays non-red days or
        // ends at maxDate, the upper bound stays equal to p.upper, so this returns false.
        val proposedEnd = Range(p.lower, p.upper.addDaysUtc(1)).trimToWorkingDays()
        return proposedEnd.upper > p.upper && busyPeriods.none { busyPeriod -> proposedEnd.overlaps(busyPeriod) }
    }

    fun onDateSelected(nextDate: Date): SelectionStatus {
        val date = nextDate.truncateToDayUtc().coerceIn(minDate, maxDate)
        // 1) Нажатие на занятую дату
        if (busyPeriods.any { busyPeriod -> date in busyPeriod }) {
            return SelectionStatus.BusyDay(date)
        }
        val pendingStart = pendingStart
        // 2) Первое выделение периода
        if (pendingStart == null || pendingStart > date) {
            this.pendingPeriod = Range(date, date)
            // A tap earlier than the kept start restarts the selection. With maxDays of 1, no
            // start is kept, so each tap makes a finished one-day period.
            this.pendingStart = if (maxDays > 1) date else null
            return SelectionStatus.Idle
        }
        // 3) Второй клик: обрезаем период до maxDays дней, не входящих в redDays,
        // и проверяем пересечение с занятыми периодами
        val potentialEnd = Range(pendingStart, date).trimToWorkingDays()
        val overlap = potentialEnd.findOverlappingRange(busyPeriods)
        if (overlap == null) {
            this.pendingStart = null
            this.pendingPeriod = potentialEnd
            return SelectionStatus.Idle
        }
        // A conflicting second tap drops the whole selection, not only the proposed end.
        this.pendingStart = null
        this.pendingPeriod = null
        return SelectionStatus.BusyPeriod(overlap)
    }

    // Ограничивает период границами minDate..maxDate и сокращает его до maxDays дней, не входящих в redDays
    fun Range<Date>.trimToWorkingDays(): Range<Date> {
        val start = lower.coerceIn(minDate, maxDate)
        val end = upper.coerceIn(minDate, maxDate)
        val range = Range(start, end)
        val calendarStart = range.lower.toUtcCalendar()
        val calendarEnd = range.upper.toUtcCalendar()
        var daysCount = 0
        while (true) {
            if (!redDays.contains(calendarStart.time)) daysCount++
            if (calendarStart == calendarEnd || daysCount == maxDays) break
            calendarStart.add(Calendar.DAY_OF_MONTH, 1)
        }
        return Range(range.lower, calendarStart.time)
    }
}
