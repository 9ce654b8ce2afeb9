/*
 * Moves date data between forms. splitByMonth cuts one range at month ends using calendars from
 * toUtcCalendar. groupRangesByYearMonth collects the pieces of many ranges into a year to month to
 * list map, and getMonthRanges reads that map. datesToRanges merges single dates into runs of
 * consecutive days.
 */
package ru.zalvitia.smartstaff.core.utils

import android.util.Range
import java.util.Calendar
import java.util.Date

/**
 * Gives an empty list when either the year or the month key is absent.
 */
fun Map<Int, Map<Int, List<Range<Date>>>>.getMonthRanges(year: Int, month: Int) =
    get(year)?.get(month) ?: emptyList()

// Splits the range into parts that each lie within one calendar month, keyed by year and month.
fun Range<Date>.splitByMonth(): LinkedHashMap<Int, LinkedHashMap<Int, Range<Date>>> {
    val ranges = linkedMapOf<Int, LinkedHashMap<Int, Range<Date>>>()
    var startMonth = lower.toUtcCalendar()
    val endCalendar = upper.toUtcCalendar()
    // The do-while makes at least one piece, so a range lying inside one day still gives one
    // entry.
    do {
        // This is startMonth's month moved to its last day; in the final month it is capped at the
        // range's end.
        var lastDayInMonth = (startMonth.clone() as Calendar).apply {
            set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
        }
        if (lastDayInMonth > endCalendar) lastDayInMonth = endCalendar
        // The year key comes from the piece's end and the month key from its start. Both lie in
        // the same month, so they agree. Months are Calendar.MONTH values, so January is 0.
        ranges
            .getOrPut(lastDayInMonth.get(Calendar.YEAR)) { linkedMapOf() }
            .set(
                startMonth.get(Calendar.MONTH),
                Range(startMonth.time, lastDayInMonth.time),
            )
        // The next piece starts one day after this piece's end. For example, Jan 20 to Mar 5 in a
        // non-leap year gives Jan 20–31, Feb 1–28 and Mar 1–5.
        startMonth = (lastDayInMonth.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 1) }
    } while (startMonth <= endCalendar)

    return ranges
}

/**
 * Pieces from different ranges that fall in the same month are appended to one list, in input
 * order.
 */
fun ArrayList<Range<Date>>.groupRangesByYearMonth(): LinkedHashMap<Int, LinkedHashMap<Int, ArrayList<Range<Date>>>> {
    val result = linkedMapOf<Int, LinkedHashMap<Int, ArrayList<Range<Date>>>>()
    for (range in this) {
        for ((year, datesInYear) in range.splitByMonth()) {
            val yearMap = result.getOrPut(year) { linkedMapOf() }
            for ((month, value) in datesInYear) {
                yearMap.getOrPut(month) { arrayListOf() }.add(value)
            }
        }
    }
    return result
}

// Joins runs of consecutive days into ranges.
fun List<Date>.datesToRanges(): List<Range<Date>> {
    if (isEmpty()) return emptyList()
    // Duplicates are removed and the dates sorted, so input order does not matter.
    val dates = distinct().sorted()
    var startDate: Date? = dates.first()
    var endDate: Date? = startDate
    val ranges = arrayListOf<Range<Date>>()
    // currentCal holds the date the current run expects next.
    var currentCal: Calendar = dates.first().toUtcCalendar()
    for (date in dates) {
        // A date that is not exactly the expected next day closes the run. For example, days 1, 2
        // and 4 give the runs 1–2 and 4–4. The comparison is on full Date values, so dates with
        // different times of day never join.
        if (date != currentCal.time) {
            ranges.add(Range(startDate!!, endDate!!))
            startDate = date
            currentCal = date.toUtcCalendar()
        }
        currentCal.add(Calendar.DAY_OF_MONTH, 1)
        endDate = date
    }
    // startDate is non-null here because the list was checked to be non-empty.
    ranges.add(Range(startDate!!, endDate!!))
    return ranges
}
