/*
 * Returns a section's items unchanged, the same mapping as DialogSubscriptionItemsOfSection but
 * visible only within this module.
 */
package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.subs

import ru.zalvitia.smartstaff.data.api.model.push_notifications.get.PushNotificationSettingsSubsNetworkModel

internal object SubscriptionItemsOfSection : (PushNotificationSettingsSubsNetworkModel.Section) -> List<PushNotificationSettingsSubsNetworkModel.Item> {
    override fun invoke(
        section: PushNotificationSettingsSubsNetworkModel.Section
    ): List<PushNotificationSettingsSubsNetworkModel.Item> = section.items
}
