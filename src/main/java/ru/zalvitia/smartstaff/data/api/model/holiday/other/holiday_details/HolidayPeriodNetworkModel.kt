/*
 * Serializable holiday period that pairs a HolidayType and a list of HolidayInterval entries with
 * fractional days and integer reserved and yearly day counts.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_details

import kotlinx.serialization.Serializable

@Serializable
data class HolidayPeriodNetworkModel(
    val days: Double,
    val daysReserved: Int,
    val daysYearly: Int,
    val intervals: List<HolidayInterval>,
    val type: HolidayType
)
