/*
 * Converts between dates and integer column positions of a date table whose header stacks day,
 * month and year rows, all counted from today. StateFactory picks a subclass for the exact set of
 * row types and stores that set on it. The subclass then answers, for a header level and a column,
 * how far back the enclosing period starts, how many columns it spans and where it ends, while
 * offsetOf and dateAt map dates to columns and back.
 */
package datetable

import java.util.Calendar
import java.util.Date
import java.util.SortedSet
import ru.zalvitia.smartstaff.core.utils.toCalendarWithoutSeconds
import ru.zalvitia.smartstaff.customview.icganttchart.RowType

abstract class DateTableConfigState{
    /**
     * Taken once at construction; every column position is relative to it, so reassigning it
     * shifts the whole table.
     */
    var now = Calendar.getInstance().time
    var rowTypes: SortedSet<RowType> = sortedSetOf()

    // Row level counted from the last row type (0 = last one)
    fun indexFromEnd(index: Int) = rowTypes.size - index - 1
    // from the day's start, so a date at midnight is whole days away (else tomorrow fell in today's column)
    fun nowCalendar() = now.toCalendarWithoutSeconds().apply { set(Calendar.HOUR_OF_DAY, 0) }
    // Calendar months between now and the date, years included, as the month states' dateAt counts them
    fun monthsFromNow(date: Date): Int {
        val now = nowCalendar()
        val colCal = date.toCalendarWithoutSeconds()
        // Example: now in November (MONTH 10) and the date in February of the next year (MONTH 1)
        // give 1 * 12 + 1 - 10 = 3.
        return (colCal.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 +
            colCal.get(Calendar.MONTH) - now.get(Calendar.MONTH)
    }

    abstract fun offsetOf(date: Date): Int
    abstract fun startOffset(level: Int, position: Int): Int
    abstract fun periodLength(level: Int, position: Int): Int
    abstract fun endOffset(level: Int, position: Int): Int
    abstract fun dateAt(count: Int): Date

    object StateFactory {
        fun create(dateRowTypes: SortedSet<RowType>): DateTableConfigState {
            val rowTypes = dateRowTypes.toList()
            val state = when {
                // The checks expect the set to iterate day, month, year in that order; an empty
                // set or any other combination falls through to the exception.
                dateRowTypes.size == 1 && rowTypes[0] == RowType.DAY_OF_MONTH -> DayTableState()
                dateRowTypes.size == 1 && rowTypes[0] == RowType.MONTH -> MonthTableState()
                dateRowTypes.size == 1 && rowTypes[0] == RowType.YEAR -> YearTableState()

                dateRowTypes.size == 2 && rowTypes[0] == RowType.DAY_OF_MONTH && rowTypes[1] == RowType.MONTH -> DayMonthTableState()
                dateRowTypes.size == 2 && rowTypes[0] == RowType.DAY_OF_MONTH && rowTypes[1] == RowType.YEAR -> DayYearTableState()
                dateRowTypes.size == 2 && rowTypes[0] == RowType.MONTH && rowTypes[1] == RowType.YEAR -> MonthYearTableState()

                dateRowTypes.size == 3 && rowTypes[0] == RowType.DAY_OF_MONTH && rowTypes[1] == RowType.MONTH && rowTypes[2] == RowType.YEAR -> DayMonthYearTableState()
                else -> throw IllegalStateException("No DateTableConfigState for such rowTypes: $dateRowTypes")
            }
            // Must be set before any level is used, because indexFromEnd is derived from its size.
            state.rowTypes = dateRowTypes
            return state
        }

    }

}
