/*
 * Holiday status as the enum decodes it; the payload must carry the exact @SerialName strings, not
 * the constant names.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_schedule

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class HolidayStatusNetworkModel {
    @SerialName("Согласовано") AGREED,
    @SerialName("На Согласовании") IN_AGREEMENT
}
