/*
 * Serializable body that pairs a notification id with its on/off flag.
 */
package ru.zalvitia.smartstaff.data.api.model.push_notifications.post

import kotlinx.serialization.Serializable

@Serializable
data class PushNotificationPostModel(
    val id: String,
    val isOn: Boolean
)
