package ru.zalvitia.smartstaff.data.api.model.timesheet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A new event in the user's own time sheet: the name of its type and its first and last day.
 */
@Serializable
data class TimeSheetNewEventNetworkModel(
    @SerialName("TypeOfDay")
    val typeOfDay: String,
    @SerialName("DateStart")
    val dateStart: String,
    @SerialName("DateEnd")
    val dateEnd: String
)
