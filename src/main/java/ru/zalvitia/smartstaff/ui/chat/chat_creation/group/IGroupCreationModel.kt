package ru.zalvitia.smartstaff.ui.chat.chat_creation.group

/**
 * A row of the group creation list: colleagues, the group settings row and the loading row.
 * itemViewType is the layout that shows the row.
 */
interface IGroupCreationModel {
    val id: String
    val itemViewType: Int
}
