/*
 * Holds one animation entry decoded by kotlinx.serialization; the start date, end date and
 * greeting text may be null in the JSON.
 */
package ru.zalvitia.smartstaff.data.api.model.welcome

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServerAnimationConfigNetworkModel(
    @SerialName("name")
    val animationName: String,
    val url: String,
    @SerialName("thumbnail")
    val previewUrl: String,
    val isSpecial: Boolean,
    val startDate: String?,
    val endDate: String?,
    val repeatFrame: Int,
    @SerialName("animationCheckSumm")
    val animationCheckSum: String,
    @SerialName("greetingsTextColor")
    val textColor: String,
    @SerialName("greetingsText")
    val text: String?
)
