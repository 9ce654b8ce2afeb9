/*
 * Models the notifications list screen as one of four states: loading, loaded with a list of
 * items, failed with an AppError, or empty.
 */
package ru.zalvitia.smartstaff.ui.notifications

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.ui.notifications.list.model.INotificationItem

sealed class NotificationsListState {
    object Loading : NotificationsListState()
    class Loaded(val data: List<INotificationItem>) : NotificationsListState()
    class Error(val error: AppError) : NotificationsListState()
    object Empty : NotificationsListState()
}
