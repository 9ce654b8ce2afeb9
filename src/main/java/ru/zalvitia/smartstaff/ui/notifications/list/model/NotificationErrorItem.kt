/*
 * Singleton error row that matches any NotificationErrorItem, which can only be itself, in both
 * comparisons.
 */
package ru.zalvitia.smartstaff.ui.notifications.list.model

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem

object NotificationErrorItem : INotificationItem {
    override fun areContentsTheSame(item: DiffableItem): Boolean = item is NotificationErrorItem

    override fun areItemsTheSame(item: DiffableItem): Boolean = item is NotificationErrorItem
}
