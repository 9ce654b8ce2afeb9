/*
 * Holds one holiday balance entry decoded from JSON by kotlinx.serialization.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing days or daysDaily keys decode as zero, and the daysDaily key fills daysInYear.
 */
@Serializable
data class HolidayBalanceNetworkModel(
    val holidayType: String,
    val dateStart: String,
    val dateEnd: String,
    val days: Float = 0f,
    @SerialName("daysDaily")
    val daysInYear: Int = 0
)
