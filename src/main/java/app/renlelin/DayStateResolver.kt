/*
 * Decides whether a period starting on a chosen day can be booked, given busy periods, red days
 * and weekend days, all truncated to UTC days on construction so time of day never affects
 * comparisons. resolveState clamps the start into the allowed window and reports a busy start day
 * at once. Otherwise it widens the period until it has minBusyDays non-red days, then reports an
 * overlapping busy period, a weekend-only period, or availability. Each call clears lastPeriod,
 * and only the available case fills it.
 */
package app.renlelin

import android.util.Range

import java.util.Calendar
import java.util.Date

import ru.zalvitia.smartstaff.core.utils.countDaysExcluding
import ru.zalvitia.smartstaff.core.utils.overlaps
import ru.zalvitia.smartstaff.core.utils.toCalendarRange
import ru.zalvitia.smartstaff.core.utils.toUtcCalendar
import ru.zalvitia.smartstaff.core.utils.truncateToDayUtc

class DayStateResolver(
    minDate: Date,
    maxDate: Date,
    redDays: Set<Date>,
    busyPeriods: List<Range<Date>>,
    weekendDays: Set<Date>,
    private val minBusyDays: Int
) {
    private val minDate = minDate.truncateToDayUtc()
    private val maxDate = maxDate.truncateToDayUtc()
    private val redDays = redDays.map { it.truncateToDayUtc() }.toSet()
    private val weekendDays = weekendDays.map { it.truncateToDayUtc() }.toSet()
    private val busyPeriods =
        busyPeriods.map { Range(it.lower.truncateToDayUtc(), it.upper.truncateToDayUtc()) }
    var lastPeriod: Range<Date>? = null
    fun resolveState(startDate: Date): DayBusyState {
        // A start outside the window moves to its nearest end, so the checked start always lies
        // within minDate..maxDate.
        val cleanStart = startDate.truncateToDayUtc().coerceIn(minDate, maxDate)
        lastPeriod = null
        if (busyPeriods.any { it.contains(cleanStart) }) return DayBusyState.BusyDay(cleanStart)

        val left = cleanStart.toUtcCalendar()
        val right = cleanStart.toUtcCalendar()

        // Widen the period forward (or backward once maxDate is reached) until it holds enough days outside redDays
        while (Range(left.time, right.time).countDaysExcluding(redDays) < minBusyDays) {
            // With minBusyDays of 0 or less the loop never runs and the period is just the start
            // day; e.g. with 2 and the next day red, right moves two days.
            if (right.time < maxDate)
                right.add(Calendar.DAY_OF_MONTH, 1)
            else
                left.add(Calendar.DAY_OF_MONTH, -1)
        }

        val inspectedPeriod = Range(left.time, right.time)
        // find takes the first overlap in list order, so with several overlaps only the earliest
        // listed one is reported.
        val busyPeriod = busyPeriods.find { inspectedPeriod.overlaps(it) }
        val (stateToReturn, periodToSaveLast) = if (busyPeriod != null)
            DayBusyState.BusyPeriod(busyPeriod) to null
        else if (inspectedPeriod.toCalendarRange().asSequence().all { it in weekendDays })
            DayBusyState.WeekendsOnlyPeriod(inspectedPeriod) to null
        else
            DayBusyState.Available to Range(left.time, right.time)

        lastPeriod = periodToSaveLast

        return stateToReturn
    }
}
