package ru.zalvitia.smartstaff.data.api.model.push_notifications.get

import kotlinx.serialization.Serializable

/**
 * Settings of one push category: sections of on/off switches. The settings lists are mutable, so
 * a presenter can flip one switch in place.
 */
@Serializable
data class PushNotificationSettingsNetworkModel(
    val sections: List<Section>
) {
    @Serializable
    data class Section(
        val title: String = "",
        val settings: MutableList<Setting> = mutableListOf()
    ) {
        @Serializable
        data class Setting(
            val id: String,
            val title: String = "",
            val enabled: Boolean = false
        )
    }
}
