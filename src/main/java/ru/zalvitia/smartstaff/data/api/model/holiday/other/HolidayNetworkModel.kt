/*
 * Serializable model of one holiday decoded from the network; the JSON key days fills daysCount,
 * which defaults to zero, dates stay reassignable after decoding, and coordinator and substitute
 * may be null.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.other

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HolidayNetworkModel(
    val type: String,

    @SerialName("days")
    val daysCount: Int = 0,
    var dateStart: String,
    var dateEnd: String,
    val document: Document,
    val coordinator: UserBriefNetworkModel?,
    val substitute: UserBriefNetworkModel?
) {

    companion object {

        const val HOLIDAY_TYPE_PLAN = "planning"
        const val HOLIDAY_TYPE_FACT = "fact"
    }
}
