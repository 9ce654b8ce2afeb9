/*
 * Maps one column per calendar month, counted from today's month, with a single header row, so
 * every period is one column wide.
 */
package datetable

import java.util.Calendar
import java.util.Date

internal class MonthTableState : DateTableConfigState() {

    override fun offsetOf(date: Date) = monthsFromNow(date)

    override fun startOffset(level: Int, position: Int) = 0

    override fun periodLength(level: Int, position: Int) = 1

    override fun endOffset(level: Int, position: Int) = 0 + position

    override fun  dateAt(count: Int):Date = nowCalendar().apply {
        add(Calendar.MONTH, count)
    }.time
}
