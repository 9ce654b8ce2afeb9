/*
 * Notification image serialized as an asset name paired with a URL.
 */
package ru.zalvitia.smartstaff.repositories.notifications.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationImage(
    val assetName: String,
    val url: String
)
