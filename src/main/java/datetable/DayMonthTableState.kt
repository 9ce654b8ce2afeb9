/*
 * Maps one column per day, with a month row above the day row, both counted from today.
 */
package datetable

import android.text.format.DateUtils
import java.util.Calendar
import java.util.Date
import ru.zalvitia.smartstaff.core.utils.toCalendarWithoutSeconds

internal class DayMonthTableState : DateTableConfigState() {
    override fun offsetOf(date: Date): Int {
        val now = nowCalendar()
        val colCal = date.toCalendarWithoutSeconds()
        // Whole days between the start of today and the date; the Long division truncates toward
        // zero.
        return ((colCal.timeInMillis - now.timeInMillis) / DateUtils.DAY_IN_MILLIS).toInt()
    }

    /**
     * Index 1 is the month row: a column on the 15th yields 14, the number of columns back to the
     * month's first day.
     */
    override fun startOffset(level: Int, position: Int): Int  = when(indexFromEnd(level)){
        1 -> Calendar.getInstance().apply {
            time = dateAt(position)
        }.get(Calendar.DAY_OF_MONTH) - 1
        else -> 0
    }

    override fun periodLength(level: Int, position: Int) = when(indexFromEnd(level)){
        1 -> Calendar.getInstance().apply {
            time = dateAt(position)
        }.getActualMaximum(Calendar.DAY_OF_MONTH)
        else -> 1
    }


    override fun dateAt(count: Int): Date =  nowCalendar().apply {
        add(Calendar.DAY_OF_MONTH, count)
    }.time

    /**
     * Example on the month row: position 10 on the 15th of a 30-day month gives start -4 and end
     * 30 - 4 - 1 = 25.
     */
    override fun endOffset(level: Int, position: Int): Int {
        val start= position - startOffset(level, position)
        return when (indexFromEnd(level)) {
            1 -> Calendar.getInstance().apply {
                time = dateAt(position)
            }.getActualMaximum(Calendar.DAY_OF_MONTH) + start - 1
            0 -> start
            else -> position
        }
    }


}
