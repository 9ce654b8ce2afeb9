package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.adapter.model

/** The loading row at the end of the subscriptions list while the next page loads. */
object PushNotificationLoadingItem : IPushNotificationItem
