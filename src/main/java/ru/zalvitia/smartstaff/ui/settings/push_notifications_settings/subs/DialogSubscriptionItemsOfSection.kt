/*
 * Returns a section's items unchanged. DialogNavigationMapCollector flat-maps every section
 * through it to search all items for the one with the requested id.
 */
package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.subs

import ru.zalvitia.smartstaff.data.api.model.push_notifications.get.PushNotificationSettingsSubsNetworkModel

object DialogSubscriptionItemsOfSection : (PushNotificationSettingsSubsNetworkModel.Section) -> List<PushNotificationSettingsSubsNetworkModel.Item> {
    override fun invoke(
        section: PushNotificationSettingsSubsNetworkModel.Section
    ): List<PushNotificationSettingsSubsNetworkModel.Item> = section.items
}
