/*
 * Maps one column per day under month and year header rows, all counted from today.
 */
package datetable

import android.text.format.DateUtils
import java.util.Calendar
import java.util.Date
import ru.zalvitia.smartstaff.core.utils.toCalendarWithoutSeconds

internal class DayMonthYearTableState : DateTableConfigState() {
    override fun offsetOf(date: Date): Int {
        val now = nowCalendar()
        val colCal = date.toCalendarWithoutSeconds()
        // Whole days from the start of today to the date, truncated toward zero by the Long
        // division.
        return ((colCal.timeInMillis - now.timeInMillis) / DateUtils.DAY_IN_MILLIS).toInt()
    }

    /**
     * Index 2 is the year row and counts back to the year's first day; index 1 is the month row
     * and counts back to the month's first day.
     */
    override fun startOffset(level: Int, position: Int)  = when(indexFromEnd(level)){
        2 -> Calendar.getInstance().apply {
            time = dateAt(position)
        }.get(Calendar.DAY_OF_YEAR) - 1
        1 -> Calendar.getInstance().apply {
            time = dateAt(position)
        }.get(Calendar.DAY_OF_MONTH) - 1
        else -> 0
    }

    /**
     * Span in day columns: 365 or 366 for a year, 28 to 31 for a month, and 1 for a day.
     */
    override fun periodLength(level: Int, position: Int) = when(indexFromEnd(level)){
        2 -> Calendar.getInstance().apply {
            time = dateAt(position)
        }.getActualMaximum(Calendar.DAY_OF_YEAR)
        1 -> Calendar.getInstance().apply {
            time = dateAt(position)
        }.getActualMaximum(Calendar.DAY_OF_MONTH)
        else -> 1
    }

    override fun dateAt(count: Int) = nowCalendar().apply {
        add(Calendar.DAY_OF_MONTH, count)
    }.time

    /**
     * Example on the year row: position 0 on day 40 of a 365-day year gives start -39 and end 365
     * - 39 - 1 = 325.
     */
    override fun endOffset(level: Int, position: Int): Int {
        val start = position - startOffset(level, position)
        return when(indexFromEnd(level)){
            2 -> Calendar.getInstance().apply {
                time = dateAt(position)
            }.getActualMaximum(Calendar.DAY_OF_YEAR) + start - 1
            1 -> Calendar.getInstance().apply {
                time = dateAt(position)
            }.getActualMaximum(Calendar.DAY_OF_MONTH) + start - 1
            0 -> start
            else -> position
        }


    }


}
