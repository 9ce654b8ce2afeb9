package ru.zalvitia.smartstaff.ui.notifications.filters.model

import ru.zalvitia.smartstaff.repositories.notifications.model.NotificationFilterNetworkModel

/**
 * One server filter (its field and title) with the values the user can check.
 */
data class NotificationFilterItem(
    val field: String,
    val title: String,
    val values: List<NotificationFilterValueItem>,
) {
    companion object {
        fun from(model: NotificationFilterNetworkModel) = NotificationFilterItem(
            field = model.filterField,
            title = model.title,
            values = model.values.map { NotificationFilterValueItem(id = it.id, name = it.name) },
        )
    }
}

/**
 * A filter chip; checked is set while the user edits the filters.
 */
data class NotificationFilterValueItem(
    val id: String,
    val name: String,
    var checked: Boolean = false,
)
