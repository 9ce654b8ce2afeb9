/*
 * Serializable single-field wrapper carrying a notification count as one integer.
 */
package ru.zalvitia.smartstaff.repositories.notifications.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationsCountNetworkModel(
    val count: Int
)
