/*
 * Serializable model holding a push notification category's title and its category string.
 */
package ru.zalvitia.smartstaff.data.api.model.push_notifications.get

import kotlinx.serialization.Serializable

@Serializable
data class PushNotificationCategoriesNetworkModel(
    val title: String,
    val category: String
)
