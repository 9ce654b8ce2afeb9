/*
 * Filter chosen for the list, identified solely by its type string.
 */
package ru.zalvitia.smartstaff.ui.notifications.list.model

data class NotificationFilter(
    val filterType: String
)
