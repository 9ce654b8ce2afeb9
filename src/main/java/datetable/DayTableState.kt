/*
 * Maps one column per day from the start of today, with a single header row, so every period is
 * one column wide.
 */
package datetable

import android.text.format.DateUtils
import java.util.Calendar
import java.util.Date
import ru.zalvitia.smartstaff.core.utils.toCalendarWithoutSeconds

internal class DayTableState : DateTableConfigState() {
    override fun offsetOf(date: Date): Int {
        val now = nowCalendar()
        val colCal = date.toCalendarWithoutSeconds()
        return ((colCal.timeInMillis - now.timeInMillis) / DateUtils.DAY_IN_MILLIS).toInt()
    }

    override fun startOffset(level: Int, position: Int) = 0

    override fun periodLength(level: Int, position: Int) = 1

    override fun dateAt(count: Int): Date = nowCalendar().apply {
        add(Calendar.DAY_OF_MONTH, count)
    }.time

    /**
     * A single-day period starts and ends on its own column.
     */
    override fun endOffset(level: Int, position: Int) = 0 + position
}
