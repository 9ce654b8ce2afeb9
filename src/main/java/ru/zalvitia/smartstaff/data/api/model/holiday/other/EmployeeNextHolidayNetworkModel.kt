/*
 * Groups a serializable request holding an employee id and a response holding a holiday type and
 * start date.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.other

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
     * Neither field has a default, so decoding fails when either key is missing.
     */
    @Serializable
    data class Response(
        @SerialName("typeHoliday")
        val holidayType: String,
        @SerialName("dateStart")
        var startDate: String,
    )
}
