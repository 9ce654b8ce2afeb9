/*
 * Serializable holiday interval with start and end dates kept as strings, a fractional day count
 * and an integer yearly day count.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_details

import kotlinx.serialization.Serializable

@Serializable
data class HolidayInterval(
    val dateEnd: String,
    val dateStart: String,
    val days: Double,
    val daysYearly: Int
)
