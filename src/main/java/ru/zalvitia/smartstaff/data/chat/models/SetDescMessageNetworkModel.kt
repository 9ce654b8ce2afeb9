package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// SetDescMessage used to update topic metadata
@Serializable
data class SetDescMessageNetworkModel(
    @SerialName("private") val `private`: SetDescPrivateMessageNetworkModel? = null,
    @SerialName("public") val `public`: TheCardNetworkModel? = null
)
