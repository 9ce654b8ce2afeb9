/*
 * Holds one profile button decoded from the network and maps its asset name or button id to a
 * local drawable resource; both mapping methods return null for absent or unrecognised values.
 */
package ru.zalvitia.smartstaff.data.api.model.profile.buttons

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.R

/**
 * Only id is required; any other key missing from the JSON decodes to null, and the JSON key "url"
 * fills workflowUrl.
 */
@Serializable
data class PersonButtonNetworkModel(
    val id: String,
    val image: Image? = null,
    val type: String? = null,
    @SerialName("url") val workflowUrl: String? = null,
    val subtitle: String? = null,
    val title: String? = null,
    val idButton: String? = null,
) {
    @Serializable
    data class Image(
        val assetName: String? = null,
        val url: String? = null,
    )

    fun interpretAssetName(): Int? {
        /**
         * A null image or null assetName falls through to the else branch and yields null.
         */
        return when (image?.assetName) {
            "ic_24_wallet" -> R.drawable.ic_card_profile_wallet
            "ic_24_holiday_circle_fill" -> R.drawable.ic_holiday_circle_fill
            else -> null
        }
    }

    fun interpretAssetNameByIdButton(): Int? {
        // A null idButton returns null at once. Several ids share one drawable, e.g. "holidays"
        // and "holidaysPlan" both give ic_rest.
        return when (idButton ?: return null) {
            "myTasks" -> R.drawable.ic_my_tasks
            "myCards" -> R.drawable.ic_card_profile_my_cards
            "holidaysPlan" -> R.drawable.ic_rest
            "chat" -> R.drawable.ic_chat_grey
            "employeeHistory" -> R.drawable.ic_card_profile_wallet
            "employeeTimeSheet" -> R.drawable.ic_folder_shared
            "myProducts" -> R.drawable.ic_products
            "employeeSalary" -> R.drawable.ic_card_profile_wallet
            "averageSalary" -> R.drawable.ic_card_profile_wallet
            "peregovorka" -> R.drawable.ic_meeting_room
            "holidays" -> R.drawable.ic_rest
            else -> null
        }
    }
}
