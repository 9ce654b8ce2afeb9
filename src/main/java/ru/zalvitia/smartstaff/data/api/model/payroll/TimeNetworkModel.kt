/*
 * Carries one payroll time entry: a time type with its hours and days.
 */
package ru.zalvitia.smartstaff.data.api.model.payroll

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults fill in any key missing from the decoded JSON.
 */
@Serializable
data class TimeNetworkModel(
    @SerialName("TypeOfTime")
    val typeOfTime: String = "",
    @SerialName("Hours")
    val hours: Float = 0f,
    @SerialName("Days")
    val days: Int = 0
)
