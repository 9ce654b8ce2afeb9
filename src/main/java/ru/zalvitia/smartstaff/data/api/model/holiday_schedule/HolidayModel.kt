/*
 * Serializable holiday request from the API; only RequestGUID is required, and missing dates or
 * status decode as empty strings.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday_schedule

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HolidayModel(
    @SerialName("RequestGUID")
    val requestGuid: String,
    @SerialName("DateStart")
    val dateStart: String = "",
    @SerialName("DateEnd")
    val dateEnd: String = "",
    @SerialName("Status")
    val status: String = ""
) {
    companion object {
        const val STATUS_PREPARED = "Подготовлено"
        const val STATUS_IN_AGREEMENT = "На согласовании"
        const val STATUS_AGREED = "Согласовано"
        const val STATUS_DENIED = "Отклонено"
        const val STATUS_RECALLED = "Отозвано"

        /**
         * Prepared and in-agreement requests count as in process, the same two texts that
         * HolidayStatus.fromString maps to IN_PROCESS.
         */
        val HOLIDAY_IN_PROCESS_FILTER = setOf(STATUS_IN_AGREEMENT, STATUS_PREPARED)
    }
}
