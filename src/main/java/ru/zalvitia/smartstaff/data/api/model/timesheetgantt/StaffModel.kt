/*
 * Describes one employee in a timesheet payload, together with the time intervals assigned to
 * them.
 */
package ru.zalvitia.smartstaff.data.api.model.timesheetgantt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only EmployeeGUID must be present when decoding; a missing name becomes an empty string and a
 * missing TimeList an empty list.
 */
@Serializable
data class StaffModel(
    @SerialName("EmployeeGUID") val guid: String,
    @SerialName("EmployeeFullName") val fullName: String = "",
    @SerialName("TimeList") val timeList: List<TimeListElementModel> = emptyList()
)
