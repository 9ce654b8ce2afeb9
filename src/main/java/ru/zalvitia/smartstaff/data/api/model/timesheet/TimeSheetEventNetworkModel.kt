/*
 * Holds one timesheet day entry decoded by kotlinx.serialization from the capitalised keys below;
 * all three fields have no defaults, so each key must be present.
 */
package ru.zalvitia.smartstaff.data.api.model.timesheet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TimeSheetEventNetworkModel(
    @SerialName("TypeOfDayId")
    val typeOfDayId: String,
    @SerialName("TypeOfDay")
    val typeOfDay: String,
    @SerialName("DateMonth")
    val dateMonth: String
)
