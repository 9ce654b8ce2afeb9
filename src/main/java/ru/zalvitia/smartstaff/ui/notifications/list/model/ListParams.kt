/*
 * Holds search text, filters and an unread-only flag for the notification list.
 */
package ru.zalvitia.smartstaff.ui.notifications.list.model

data class ListParams(
    val searchParams: SearchParams = SearchParams(),
    val filters: List<NotificationFilter> = emptyList(),
    var showOnlyUnread: Boolean = false
)

/**
 * Null counts as empty; any search text, any filter or the unread flag makes it non-empty.
 */
fun ListParams?.isEmpty(): Boolean =
    this == null || searchParams.searchText.isEmpty() && filters.isEmpty() && !showOnlyUnread
fun ListParams?.isNotEmpty(): Boolean = !isEmpty()
