/*
 * Deserializes one holiday balance entry; missing days or daysDaily fields default to zero.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.other

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HolidayBalanceNetworkModel(
    val holidayType: String,
    val dateStart: String,
    val dateEnd: String,
    val days: Float = 0f,
    @SerialName("daysDaily")
    val daysInYear: Int = 0,
)
