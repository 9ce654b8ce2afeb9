package ru.zalvitia.smartstaff.data.api.model.holiday.other

import kotlinx.serialization.Serializable

/** Краткая информация о пользователе. */
@Serializable
data class UserBriefNetworkModel(
    val id: String = "",
    val name: String = "",
)
