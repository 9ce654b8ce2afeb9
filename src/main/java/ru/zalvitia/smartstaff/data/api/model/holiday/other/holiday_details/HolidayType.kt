/*
 * Serializable holiday type made of an id and a name, both required when decoding.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_details

import kotlinx.serialization.Serializable

@Serializable
data class HolidayType(
    val id: String,
    val name: String,
)
