/*
 * Holds one serializable holiday date range; the dates stay unparsed strings and the day count may
 * be fractional.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday_details

import kotlinx.serialization.Serializable

@Serializable
data class HolidayInterval(
    val dateEnd: String,
    val dateStart: String,
    val days: Double,
    val daysYearly: Int
)
