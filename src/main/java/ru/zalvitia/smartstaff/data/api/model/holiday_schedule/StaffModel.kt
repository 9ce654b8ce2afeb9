/*
 * Holds one employee's holiday schedule as decoded from JSON, where only the GUID key is required
 * and a missing name or holiday list falls back to empty.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday_schedule

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * productId is skipped by JSON encoding and decoding, so it stays empty until code assigns it
 * after decoding.
 */
@Serializable
data class StaffModel(
    @SerialName("EmployeeGUID") val guid: String,
    @SerialName("EmployeeFullName") val fullName: String = "",
    @SerialName("Holidays") val holidays: List<HolidayModel> = emptyList(),
    @Transient var productId: String = ""
)
