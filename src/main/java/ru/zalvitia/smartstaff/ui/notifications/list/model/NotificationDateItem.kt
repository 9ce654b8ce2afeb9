/*
 * Date header row, matched by its Date in both comparisons.
 */
package ru.zalvitia.smartstaff.ui.notifications.list.model

import java.util.Date
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem

class NotificationDateItem(val date: Date) : INotificationItem {
    override fun areContentsTheSame(item: DiffableItem): Boolean {
        // Date equality is exact to the millisecond, so two times on the same day don't match.
        return item is NotificationDateItem && item.date == date
    }

    override fun areItemsTheSame(item: DiffableItem): Boolean {
        return item is NotificationDateItem && item.date == date
    }
}
