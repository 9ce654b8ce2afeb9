/*
 * Generic envelope for API replies, decoded by kotlinx.serialization. Missing fields take their
 * defaults, so a reply without isError counts as an error.
 */
package ru.zalvitia.smartstaff.core.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model.ErrorNetworkModel

@Serializable
data class BaseResponse<T>(
    @SerialName("timestamp") val timestamp: String = "",
    @SerialName("data") val data: T? = null,
    @SerialName("isError") val isError: Boolean = true,
    @SerialName("error") val error: ErrorNetworkModel? = null
)
