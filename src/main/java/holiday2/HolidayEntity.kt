/*
 * Carries one holiday's id, start and end dates, and day count.
 */
package holiday2

import java.util.Date

data class HolidayEntity(
    val holidayId: String,
    val dateStart: Date,
    val dateEnd: Date,
    val days: Int
)
