/*
 * Holds one holiday record decoded from JSON, with its document and nullable coordinator and
 * substitute users.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key days maps to daysCount, which is zero when that key is absent.
 */
@Serializable
data class HolidayNetworkModel(
    val type: String,
    @SerialName("days")
    val daysCount: Int = 0,
    var dateStart: String,
    var dateEnd: String,
    val document: Document,
    val coordinator: UserBriefNetworkModel?,
    val substitute: UserBriefNetworkModel?,
)
