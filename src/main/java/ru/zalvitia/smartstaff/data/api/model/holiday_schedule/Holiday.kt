/*
 * Serializable holiday entry holding start date, end date and status, all kept as plain strings.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday_schedule

import kotlinx.serialization.Serializable

@Serializable
data class Holiday (
    val dateStart: String,
    val dateEnd: String,
    val status: String,
)
