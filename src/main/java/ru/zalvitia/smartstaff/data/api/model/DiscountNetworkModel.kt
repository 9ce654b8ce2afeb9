/*
 * Holds discount data for serialization; only name is required, and absent fields fall back to
 * empty strings or zero percent.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DiscountNetworkModel(
    val name: String,
    @SerialName("descriptionText")
    val description: String = "",
    val promocode: String = "",
    val percent: Float = 0f,
    val url: String = ""
)
