/*
 * Describes one time interval of an employee, giving the day type both as an identifier and as
 * text.
 */
package ru.zalvitia.smartstaff.data.api.model.timesheetgantt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All four fields are required when decoding, and both dates are kept as raw strings without
 * parsing.
 */
@Serializable
data class TimeListElementModel(
    @SerialName("DateStart") val dateStart: String,
    @SerialName("DateEnd") val dateEnd: String,
    @SerialName("TypeOfDayId") val typeOfDayId: String,
    @SerialName("TypeOfDay") val typeOfDay: String
)
