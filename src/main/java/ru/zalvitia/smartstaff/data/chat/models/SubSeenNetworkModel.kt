/*
 * Maps JSON string fields when and ua, storing the Kotlin keyword when as whenTs.
 */
package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubSeenNetworkModel(
    @SerialName("when") val whenTs: String,
    @SerialName("ua") val ua: String,
)
