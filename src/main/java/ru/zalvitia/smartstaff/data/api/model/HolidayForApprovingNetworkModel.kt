package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ############################################################################
// Holiday Info For Approving
// ############################################################################

@Serializable
data class HolidayForApprovingNetworkModel(
    @SerialName("Number") val number: String,
    @SerialName("EmployeePhoto") val employeePhoto: String = "",
    @SerialName("PositionId") val positionId: String = "",
    @SerialName("Position") val position: String = "",
    @SerialName("DaysCount") val durationDays: Int = 0,
    @SerialName("Date") val date: String = "",
    @SerialName("Status") val status: String = "",
    @SerialName("Version") val version: Int = 0,
    @SerialName("DateStart") val startDate: String = "",
    @SerialName("DateEnd") val endDate: String = "",
    @SerialName("EmployeeId") val employeeId: String = "",
    @SerialName("Employee") val employeeName: String = "",
    @SerialName("SubdivisionId") val subdivisionId: String = "",
    @SerialName("Subdivision") val subdivision: String = "",
    @SerialName("Document") val documentId: String = "",
    @SerialName("MyHoliday") val isMyHoliday: Boolean = false,

    )
