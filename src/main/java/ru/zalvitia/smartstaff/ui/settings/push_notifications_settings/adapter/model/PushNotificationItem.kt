package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.adapter.model

import ru.zalvitia.smartstaff.core.customview.paging.flow.PagingItem
import ru.zalvitia.smartstaff.data.api.model.push_notifications.get.PushNotificationSettingsSubsNetworkModel

/** One employee the user is subscribed to; its id is also the paging cursor. */
data class PushNotificationItem(
    val id: String,
    val title: String,
) : IPushNotificationItem, PagingItem {

    override val itemId: String
        get() = id

    companion object {
        fun from(item: PushNotificationSettingsSubsNetworkModel.Item) = PushNotificationItem(
            id = item.id,
            title = item.title,
        )
    }
}
