/*
 * Holds one holiday request decoded by kotlinx.serialization from capitalised JSON keys. Only
 * requestGuid must be present; missing dates or status decode as empty strings. Status is kept as
 * raw text, which callers compare with the companion constants.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_schedule

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HolidayModel(
    @SerialName(value = "RequestGUID") val requestGuid: String,
    @SerialName(value = "DateStart") val dateStart: String = "",
    @SerialName(value = "DateEnd") val dateEnd: String = "",
    @SerialName(value = "Status") val status: String = ""
) {
    companion object {
        const val STATUS_IN_AGREEMENT = "На согласовании"
        const val STATUS_AGREED = "Согласовано"
        const val STATUS_RECALLED = "Отозвано"
        const val STATUS_DENIED = "Отклонено"
        const val STATUS_PREPARED = "Подготовлено"

        /**
         * Two of the five statuses count as still in process. Membership is an exact,
         * case-sensitive match against status, so an empty or unknown status is never in this set.
         */
        val HOLIDAY_IN_PROCESS_FILTER = setOf(
            STATUS_IN_AGREEMENT,
            STATUS_PREPARED
        )
    }
}
