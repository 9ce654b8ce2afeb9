/*
 * Holds a subscription record read through kotlinx.serialization and flattens it into a string map
 * for analytics, where the target list picks the event type and decides whether timing fields are
 * sent.
 */
package ru.zalvitia.smartstaff.data.api.model

import java.util.HashMap
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubscribeNetworkModel(
    @SerialName("SubscribeID") val subscribeId: String,
    @SerialName("Target") val target: List<String> = listOf(),
    @SerialName("DaysBeforeEvent") val daysBeforeEvent: String? = null,
    @SerialName("NotificationTime") val notificationTime: String? = null
) {
    companion object {
        const val TARGET_HOLIDAY     = "ДР"
        const val TARGET_SUBSTITUTION= "Замещение"
        const val TARGET_CHANGE      = "Отклонения"
    }

    fun getDataForAnalytics(): HashMap<String, String> {
        val isBirthdayOn = TARGET_HOLIDAY in target
        // Either of the two personnel constants is enough to switch this on.
        val isPersonnelOn = TARGET_SUBSTITUTION in target || TARGET_CHANGE in target

        val typeOfEvent = when {
            isBirthdayOn && isPersonnelOn -> "both"
            isBirthdayOn                   -> "birthday"
            isPersonnelOn                  -> "personnelEvents"
            else                           -> ""
        }

        val notificationSettingMap = hashMapOf<String, String>()
        notificationSettingMap["typeOfEvent"] = typeOfEvent

        // Only "personnelEvents" drops the timing keys; "both", "birthday" and the empty type keep
        // them, with nulls sent as empty strings. For example, target [TARGET_CHANGE] yields only
        // typeOfEvent=personnelEvents.
        if (typeOfEvent != "personnelEvents") {
            notificationSettingMap["daysBeforeEvent"] = daysBeforeEvent ?: ""
            notificationSettingMap["notificationTime"] = notificationTime ?: ""
        }

        return notificationSettingMap
    }
}
