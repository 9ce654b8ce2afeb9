/*
 * Serializable request sending a document id and new status, paired with an error-flag response.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.other

import kotlinx.serialization.Serializable

class SetHolidayStatusNetworkModel {
    @Serializable
    data class Request(
        val documentId: String,
        val newStatus: String,
    )

    /**
     * Missing fields decode to no error and an empty description.
     */
    @Serializable
    data class Response(
        val error: Boolean = false,
        val description: String = "",
    )
}
