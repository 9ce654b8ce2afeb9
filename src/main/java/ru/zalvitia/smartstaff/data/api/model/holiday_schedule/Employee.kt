/*
 * Serializable employee record; imageUrl reads the JSON key imageURL and becomes null when that
 * key is missing.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday_schedule

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Employee (
    val id: String,
    val name: String,
    val position: String,
    @SerialName("imageURL") val imageUrl: String? = null
)
