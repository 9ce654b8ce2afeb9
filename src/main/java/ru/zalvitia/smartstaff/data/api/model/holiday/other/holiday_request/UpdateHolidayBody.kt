/*
 * Serializable request body carrying one status string, the only field sent when updating a
 * holiday.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_request

import kotlinx.serialization.Serializable

@Serializable
class UpdateHolidayBody(
    val status: String
)
