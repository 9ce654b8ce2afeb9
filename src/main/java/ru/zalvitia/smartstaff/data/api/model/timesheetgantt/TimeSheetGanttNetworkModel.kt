/*
 * Defines the serializable request and response shapes for a date-range exchange, where the
 * response carries a department identifier and its staff list.
 */
package ru.zalvitia.smartstaff.data.api.model.timesheetgantt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class TimeSheetGanttNetworkModel {
    /**
     * Each SerialName maps a property to its capitalized wire key.
     */
    @Serializable
    data class Request(
        @SerialName("DateStart") val dateStart: String,
        @SerialName("DateEnd") val dateEnd: String
    )

    /**
     * Department and Staff may be missing from input and default to empty; DepartmentGUID and both
     * dates are required.
     */
    @Serializable
    data class Response(
        @SerialName("DateStart") val dateStart: String,
        @SerialName("DateEnd") val dateEnd: String,
        @SerialName("Department") val department: String = "",
        @SerialName("DepartmentGUID") val departmentGuid: String,
        @SerialName("Staff") val staffs: List<StaffModel> = emptyList()
    )
}
