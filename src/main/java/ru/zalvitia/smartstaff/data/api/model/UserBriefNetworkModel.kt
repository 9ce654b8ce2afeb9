package ru.zalvitia.smartstaff.data.api.model

import kotlinx.serialization.Serializable

/**
 * Краткие данные пользователя.
 */
@Serializable
data class UserBriefNetworkModel(
    val id: String = "",
    val name: String = ""
)
