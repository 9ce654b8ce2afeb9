/*
 * One holiday of the substitute, with its dates and day count.
 */
package app.holiday

import java.util.Date

data class SubstituteHolidayEntity(
    val id: String,
    val dateStart: Date,
    val dateEnd: Date,
    val days: Int,
)
