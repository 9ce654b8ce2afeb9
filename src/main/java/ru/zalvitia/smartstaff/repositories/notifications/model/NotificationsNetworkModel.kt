/*
 * Serializable notification record; the date stays an unparsed string, while type and deeplink are
 * nullable and may decode as null.
 */
package ru.zalvitia.smartstaff.repositories.notifications.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationsNetworkModel(
    val date: String,
    val id: String,
    val image: NotificationImage,
    val isRead: Boolean,
    val number: String,
    val text: String,
    val title: String,
    val type: NotificationType?,
    val deeplink: String?,
)
