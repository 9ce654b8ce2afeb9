package ru.zalvitia.smartstaff.data.chat.models

import kotlinx.serialization.Serializable

//UserInfo
@Serializable
data class TheCardNetworkModel(
    val fn: String? = null,
    val photo: TheCardPhotoNetworkModel? = null,
)
