/*
 * Serializable holiday type; both id and name must be present when decoding.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday_details

import kotlinx.serialization.Serializable

@Serializable data class HolidayType (val id: String, val name: String)
