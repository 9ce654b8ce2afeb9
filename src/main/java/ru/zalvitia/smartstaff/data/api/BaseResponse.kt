/*
 * Generic serializable envelope for API replies; isError defaults to true, so a reply that lacks
 * that field counts as failed.
 */
package ru.zalvitia.smartstaff.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.data.api.model.ErrorNetworkModel

@Serializable
data class BaseResponse<T>(
    val timestamp: String = "",
    val data: T? = null,
    @SerialName("isError")
    val isError: Boolean = true,
    val error: ErrorNetworkModel? = null,
)
