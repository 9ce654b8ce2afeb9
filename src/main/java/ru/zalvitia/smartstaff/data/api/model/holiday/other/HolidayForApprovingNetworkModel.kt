/*
 * Holds one holiday entry awaiting approval, decoded from JSON by kotlinx.serialization. Only
 * "Number" is required, so decoding fails without it; any other missing key takes its default of
 * an empty string, zero or false.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.other

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Several JSON keys differ from their property names: "DaysCount" fills durationDays,
 * "SingleSelect" fills date, "Employee" fills employeeName, and "Document" fills documentId.
 */
@Serializable
data class HolidayForApprovingNetworkModel(
    @SerialName("Number")
    val number: String,
    @SerialName("EmployeePhoto")
    val employeePhoto: String = "",
    @SerialName("PositionId")
    val positionId: String = "",
    @SerialName("Position")
    val position: String = "",
    @SerialName("DaysCount")
    val durationDays: Int = 0,
    @SerialName("SingleSelect")
    val date: String = "",
    @SerialName("Status")
    val status: String = "",
    @SerialName("Version")
    val version: Int = 0,
    @SerialName("DateStart")
    val startDate: String = "",
    @SerialName("DateEnd")
    val endDate: String = "",
    @SerialName("EmployeeId")
    val employeeId: String = "",
    @SerialName("Employee")
    val employeeName: String = "",
    @SerialName("SubdivisionId")
    val subdivisionId: String = "",
    @SerialName("Subdivision")
    val subdivision: String = "",
    @SerialName("Document")
    val documentId: String = "",
    @SerialName("MyHoliday")
    val isMyHoliday: Boolean = false
)
