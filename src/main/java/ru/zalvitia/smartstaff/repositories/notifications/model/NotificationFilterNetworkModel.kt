/*
 * Notification filter decoded by kotlinx.serialization, holding a title and its list of values.
 */
package ru.zalvitia.smartstaff.repositories.notifications.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "field" is read into filterField; other keys match their property names.
 */
@Serializable
data class NotificationFilterNetworkModel(
    @SerialName("field") val filterField: String,
    val title: String,
    val values: List<NotificationFilterValueNetworkModel>
)
