/*
 * Shared marker type for the notification list's date, entry, loading and error rows.
 */
package ru.zalvitia.smartstaff.ui.notifications.list.model

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem

interface INotificationItem : DiffableItem
