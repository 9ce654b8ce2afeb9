package ru.zalvitia.smartstaff.data.api.model.push_notifications.get

import kotlinx.serialization.Serializable

/**
 * Settings of the "subscribers" category: the common switches, then sections of the employees
 * the user is subscribed to.
 */
@Serializable
data class PushNotificationSettingsSubsNetworkModel(
    val switchers: List<PushNotificationSettingsNetworkModel.Section> = emptyList(),
    val sections: List<Section> = emptyList()
) {
    @Serializable
    data class Section(
        val title: String = "",
        val items: List<Item> = emptyList()
    )

    @Serializable
    data class Item(
        val id: String,
        val title: String = "",
        val subscriptionInfo: SubscriptionInfo? = null
    )

    /**
     * The flags come as the strings "true" / "false"; birthdayTime as "HH:mm".
     */
    @Serializable
    data class SubscriptionInfo(
        val isHRChecked: String = "false",
        val isBirthdayChecked: String = "false",
        val birthdayDaysBefore: String = "",
        val birthdayTime: String = "09:00"
    )
}
