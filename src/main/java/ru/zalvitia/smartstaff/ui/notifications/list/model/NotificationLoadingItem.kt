package ru.zalvitia.smartstaff.ui.notifications.list.model

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem

/**
 * Singleton loading row; in both comparisons it matches only the NotificationLoadingItem object
 * itself.
 */
object NotificationLoadingItem : INotificationItem {
    override fun areContentsTheSame(item: DiffableItem): Boolean = item is NotificationLoadingItem

    override fun areItemsTheSame(item: DiffableItem): Boolean = item is NotificationLoadingItem
}
