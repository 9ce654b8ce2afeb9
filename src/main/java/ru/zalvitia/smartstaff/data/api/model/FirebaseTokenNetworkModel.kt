/*
 * Serializable request and response shapes for sending an FCM token.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model.ErrorNetworkModel

class FirebaseTokenNetworkModel {
    @Serializable
    data class Request(
        @SerialName("FCM")
        val token: String
    )

    /**
     * Missing fields decode as an error with an empty timestamp and no error details.
     */
    @Serializable
    data class Response(
        val timestamp: String = "",
        val isError: Boolean = true,
        val error: ErrorNetworkModel? = null
    )
}
