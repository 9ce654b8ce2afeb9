/*
 * Singleton list entry for a loading row, with a fixed id and the loading item layout.
 */
package ru.zalvitia.smartstaff.ui.chat.chat_creation.group

import ru.zalvitia.smartstaff.R

object GroupLoading: IGroupCreationModel {
    override val id: String
        get() = "Loading"
    override val itemViewType: Int
        get() = R.layout.item_loading
}
