/*
 * Maps one column per year, counted from today, with a single header row, so each period is one
 * column wide.
 */
package datetable

import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.sign
import ru.zalvitia.smartstaff.core.utils.toCalendarWithoutSeconds

internal class YearTableState : DateTableConfigState() {

    override fun offsetOf(date: Date): Int {
        val now = nowCalendar().timeInMillis
        val colCal = date.toCalendarWithoutSeconds().timeInMillis
        val diff = colCal - now
        // The absolute gap, read as a UTC date after the epoch, gives the elapsed whole years, and
        // the sign is restored afterwards. For example, 400 days gives 1, -400 days gives -1, and
        // anything under a year gives 0.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.time = Date(abs(diff))
        return (calendar.get(Calendar.YEAR) - 1970) * diff.sign
    }

    override fun startOffset(level: Int, position: Int) = 0

    override  fun periodLength(level: Int, position: Int) = 1

    override fun  dateAt(count: Int):Date = nowCalendar().apply {
        add(Calendar.YEAR, count)
    }.time

    override fun endOffset(level: Int, position: Int) = 0 + position
}
