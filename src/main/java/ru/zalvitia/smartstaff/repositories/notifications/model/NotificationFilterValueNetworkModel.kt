/*
 * One notification filter value, serialized as an id and name pair.
 */
package ru.zalvitia.smartstaff.repositories.notifications.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationFilterValueNetworkModel(
    val id: String,
    val name: String
)
