/*
 * Holds the serializable request and response shapes for a time sheet exchange, mapping properties
 * to capitalized JSON keys: the request sends an employee id and date range as strings.
 */
package ru.zalvitia.smartstaff.data.api.model.timesheet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class TimeSheetNetworkModel {
    
    @Serializable
    data class Request(
        @SerialName("EmployeeID")
        val employeeId: String,
        @SerialName("DateStart")
        val dateStart: String,
        @SerialName("DateEnd")
        val dateEnd: String
    )
    
    /**
     * Every field except month has a default, so responses lacking those keys still decode with
     * zeros and an empty list.
     */
    @Serializable
    data class Response(
        @SerialName("Month")
        val month: String,
        @SerialName("Weekend")
        val weekend: Int = 0,
        @SerialName("Holidays")
        val holidays: Int = 0,
        @SerialName("Deviation")
        val deviation: Int = 0,
        @SerialName("AllTime")
        val allTime: Int = 0,
        @SerialName("TimeList")
        val timeList: List<TimeSheetEventNetworkModel> = emptyList()
    )
}
