/*
 * Serializable employee record whose imageUrl property maps to the JSON key imageURL and falls
 * back to null when that key is missing.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_schedule

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Employee(
    val id: String,
    val name: String,
    val position: String,

    @SerialName(value = "imageURL")
    val imageUrl: String? = null
)
