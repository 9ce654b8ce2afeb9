/*
 * Serializable pairing of one employee with a list of holidays, nested inside the schedule
 * response.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday_schedule

import kotlinx.serialization.Serializable

@Serializable
data class Staff(
    val employee: Employee,
    val holidays: List<Holiday>
)
