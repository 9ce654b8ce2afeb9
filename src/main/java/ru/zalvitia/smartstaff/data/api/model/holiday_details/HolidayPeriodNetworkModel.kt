/*
 * Holds one serializable holiday period: a HolidayType with its list of HolidayInterval ranges, a
 * fractional total day count, and integer reserved and yearly counts.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday_details

import kotlinx.serialization.Serializable

@Serializable
data class HolidayPeriodNetworkModel(
    val days: Double,
    val daysReserved: Int,
    val daysYearly: Int,
    val intervals: List<HolidayInterval>,
    val type: HolidayType
)
