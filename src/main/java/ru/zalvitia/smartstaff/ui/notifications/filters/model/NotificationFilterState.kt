package ru.zalvitia.smartstaff.ui.notifications.filters.model

/**
 * State of the notification filters: loading, failed, or loaded with the filter values and the
 * "only unread" switch.
 */
sealed interface NotificationFilterState

object NotificationFilterStateLoading : NotificationFilterState

object NotificationFilterStateError : NotificationFilterState

data class NotificationFilterStateLoaded(
    val data: List<NotificationFilterValueItem>,
    val showOnlyUnread: Boolean = false,
) : NotificationFilterState
