/*
 * Holds the group title, optional avatar bitmap and empty-title flag for the settings row of the
 * group creation list, drawn with the settings layout.
 */
package ru.zalvitia.smartstaff.ui.chat.chat_creation.group

import android.graphics.Bitmap

import ru.zalvitia.smartstaff.R

data class SettingsGroupItem(
    var title: String = "",
    val image: Bitmap? = null,
    var isEmpty: Boolean = false
) : IGroupCreationModel {

    override val id: String
        get() = "Settings"

    override val itemViewType: Int
        get() = R.layout.item_group_details_creation_settings

}
