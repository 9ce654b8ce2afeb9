/*
 * Serializable top-level holiday schedule response, holding a list of staff entries.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday_schedule

import kotlinx.serialization.Serializable

@Serializable
data class HolidayScheduleNetworkModel (
    val staff: List<Staff>
)
