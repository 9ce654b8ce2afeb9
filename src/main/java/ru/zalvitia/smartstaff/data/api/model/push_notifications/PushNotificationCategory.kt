/*
 * Pairs push notification categories with server strings and title resources, and resolves a
 * server string back to its category.
 */
package ru.zalvitia.smartstaff.data.api.model.push_notifications

import ru.zalvitia.smartstaff.R

enum class PushNotificationCategory(val string: String, val titleRes: Int) {
    SUBSCRIPTIONS("subscribers", R.string.push_notification_subscriptions);

    companion object {
        fun String.asPushNotificationCategory(): PushNotificationCategory {
            // Any unmatched string throws NullPointerException.
            return PushNotificationCategory.values().firstOrNull { category ->
                category.string == this
            }!!
        }
    }
}
