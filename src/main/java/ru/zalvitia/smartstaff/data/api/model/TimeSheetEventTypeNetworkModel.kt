/*
 * Serializable time-sheet event type read from the JSON keys ID and Name; a missing Name becomes
 * empty.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TimeSheetEventTypeNetworkModel(
    @SerialName("ID") val id: String,
    @SerialName("Name") val name: String = ""
)
