package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.adapter.model

/** A row of the push notification subscriptions list. */
interface IPushNotificationItem
