/*
 * Serializable pairing of an employee with holidays; neither field has a default, so both must be
 * present.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_schedule

import kotlinx.serialization.Serializable

@Serializable
data class Staff(
    val employee: Employee,
    val holidays: List<Holiday>,
)
