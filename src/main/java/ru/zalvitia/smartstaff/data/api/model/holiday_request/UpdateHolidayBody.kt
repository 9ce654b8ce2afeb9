/*
 * Serializable body whose only field is a status string for a holiday update.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday_request

import kotlinx.serialization.Serializable

@Serializable
class UpdateHolidayBody(
    val status: String
)
