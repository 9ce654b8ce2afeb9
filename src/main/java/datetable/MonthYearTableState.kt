/*
 * Maps one column per month, counted from today's month, with a year row above the month row.
 */
package datetable

import java.util.Calendar
import java.util.Date

internal class MonthYearTableState : DateTableConfigState() {
    override fun offsetOf(date: Date) = monthsFromNow(date)

    /**
     * Calendar.MONTH is zero-based, so a column in March yields 2 columns back to January.
     */
    override fun  startOffset(level: Int, position: Int)= when(indexFromEnd(level)){
        1 -> Calendar.getInstance().apply {
            time = dateAt(position)
        }.get(Calendar.MONTH)
        else -> 0
    }

    override fun periodLength(level: Int, position: Int) = when(indexFromEnd(level)){
        1 -> Calendar.getInstance().apply {
            time = dateAt(position)
        }.getActualMaximum(Calendar.MONTH) + 1
        else -> 1
    }

    override fun  dateAt(count: Int):Date = nowCalendar().apply {
        add(Calendar.MONTH, count)
    }.time

    /**
     * Year row example: position 5 in March gives start 3 and end 11 + 3 = 14, covering twelve
     * month columns.
     */
    override fun endOffset(level: Int, position: Int): Int {
        val start = position - startOffset(level, position)
        return when (indexFromEnd(level)){
            1 -> Calendar.getInstance().apply {
                time = dateAt(position)
            }.getActualMaximum(Calendar.MONTH) + start
            0 -> start
            else -> position
        }
    }
}
