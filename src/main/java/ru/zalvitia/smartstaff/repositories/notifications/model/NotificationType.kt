/*
 * Serializable id-and-name pair giving a notification's type inside the notification model.
 */
package ru.zalvitia.smartstaff.repositories.notifications.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationType(
    val id: String,
    val name: String
)
