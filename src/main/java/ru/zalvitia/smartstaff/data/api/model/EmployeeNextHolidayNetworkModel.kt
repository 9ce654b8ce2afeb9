/*
 * Request and response bodies for an employee's next-holiday lookup, mapping JSON keys to Kotlin
 * property names.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class EmployeeNextHolidayNetworkModel {
    @Serializable
    data class Request(
        @SerialName("EmployeeID")
        val employeeId: String
    )

    /**
     * The start date stays an unparsed string and, unlike the other fields, is mutable.
     */
    @Serializable
    data class Response(
        @SerialName("typeHoliday")
        val holidayType: String,
        @SerialName("dateStart")
        var startDate: String
    )
}
