package datetable

import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import kotlin.math.sign
import ru.zalvitia.smartstaff.core.utils.toCalendarWithoutSeconds

/**
 * Single month row; columns step by calendar month from now.
 */
internal class MonthTableState : DateTableConfigState() {

    override fun  offsetOf(date: Date): Int {
        val now = nowCalendar()
        val colCal = date.toCalendarWithoutSeconds()
        // Calendar months between now and the date, years included, as dateAt counts them
        return (colCal.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 +
            colCal.get(Calendar.MONTH) - now.get(Calendar.MONTH)
    }

    override fun startOffset(level: Int, position: Int) = 0

    override fun periodLength(level: Int, position: Int) = 1

    override fun endOffset(level: Int, position: Int) = 0 + position

    /**
     * Adding months clamps the day, so 31 January plus one month lands on the last day of
     * February.
     */
    override fun  dateAt(count: Int):Date = nowCalendar().apply {
        add(Calendar.MONTH, count)
    }.time
}
