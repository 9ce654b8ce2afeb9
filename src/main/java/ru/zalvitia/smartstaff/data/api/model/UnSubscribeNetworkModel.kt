/*
 * Holds a subscription ID and target list under the JSON keys SubscribeID and Target.
 */
package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing Target decodes as an empty list.
 */
@Serializable
data class UnSubscribeNetworkModel(
    @SerialName("SubscribeID")
    val subscribeId: String,
    @SerialName("Target")
    val target: List<String> = emptyList(),
)
