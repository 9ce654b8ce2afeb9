/*
 * Holds one current holiday as a single date Range; only the period is kept.
 */
package app.holiday

import android.util.Range
import java.util.Date

class CurrentHolidayRange(
    id: String,
    taskId: String,
    dateStart: Date,
    dateEnd: Date,
    substitutionId: String,
) {
    /**
     * android.util.Range throws IllegalArgumentException if dateEnd is before dateStart.
     */
    val period: Range<Date> = Range<Date>(dateStart, dateEnd)
}
