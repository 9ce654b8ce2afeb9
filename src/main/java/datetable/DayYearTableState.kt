/*
 * Maps one column per day from today, with a year header row above the days and no month row.
 */
package datetable

import android.text.format.DateUtils
import java.util.Calendar
import java.util.Date
import ru.zalvitia.smartstaff.core.utils.toCalendarWithoutSeconds

internal class DayYearTableState : DateTableConfigState() {
    override fun offsetOf(date: Date): Int {
        val now = nowCalendar()
        val colCal = date.toCalendarWithoutSeconds()
        return ((colCal.timeInMillis - now.timeInMillis) / DateUtils.DAY_IN_MILLIS).toInt()
    }

    /**
     * Index 1 is the year row: a column on day 40 of its year yields 39 columns back to that
     * year's first day.
     */
    override fun startOffset(level: Int, position: Int): Int = when(indexFromEnd(level)){
        1 -> Calendar.getInstance().apply {
            time = dateAt(position)
        }.get(Calendar.DAY_OF_YEAR) - 1
        else -> 0
    }

    override fun periodLength(level: Int, position: Int) = when(indexFromEnd(level)){
        1 -> Calendar.getInstance().apply {
            time = dateAt(position)
        }.getActualMaximum(Calendar.DAY_OF_YEAR)
        else -> 1
    }

    override fun  dateAt(count: Int):Date = nowCalendar().apply {
        add(Calendar.DAY_OF_MONTH, count)
    }.time


    /**
     * On the year row, start is the year's first column and the end adds 365 or 366 days minus
     * one; on the day row, the position itself is returned.
     */
    override fun endOffset(level: Int, position: Int): Int {
        val start= position - startOffset(level, position)
        return when (indexFromEnd(level)) {
            1 -> Calendar.getInstance().apply {
                time = dateAt(position)
            }.getActualMaximum(Calendar.DAY_OF_YEAR) + start - 1
            0 -> start
            else -> position
        }
    }

}
