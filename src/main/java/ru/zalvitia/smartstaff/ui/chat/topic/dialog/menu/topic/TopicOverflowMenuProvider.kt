/*
 * Builds the overflow menu for a chat topic from four flags. provide turns the flags into exactly
 * three item kinds: a pin toggle, a mute toggle, and then a delete or leave action. The private
 * from overloads then map each kind to its icon, title and colours.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.dialog.menu.topic

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.dialogs.menu.MenuItemPresentationModel

object TopicOverflowMenuProvider {

    /**
     * Red-tinted delete entry. DELETE_P2P_TOPIC returns this one shared instance, and the group
     * delete and leave entries are copies of it, so they keep its error tint and text colour
     * unless they override them.
     */
    private val deleteTopicMenuItemPrototype = MenuItemPresentationModel(
        id = TopicOverflowMenuItem.DELETE_P2P_TOPIC,
        icon = R.drawable.ic_delete_2,
        title = R.string.chat_topic_menu_delete_p2p,
        iconTint = R.color.statusColorFillError,
        textColor = R.color.statusColorTextError
    )

    fun provide(
        hasPresence: Boolean,
        isGroup: Boolean,
        isOwner: Boolean,
        isPinned: Boolean
    ): List<MenuItemPresentationModel<TopicOverflowMenuItem>> {
        // The order is fixed: pin toggle, mute toggle, destructive action. For example,
        // isPinned=true, hasPresence=false, isGroup=true and isOwner=false give PIN, UNMUTE,
        // LEAVE_GROUP.
        val items = listOf(
            if (isPinned) TopicOverflowMenuItem.PIN else TopicOverflowMenuItem.UNPIN,
            if (hasPresence) TopicOverflowMenuItem.MUTE else TopicOverflowMenuItem.UNMUTE,
            if (isGroup) {
                // Only a group owner gets DELETE_GROUP and other group members get LEAVE_GROUP,
                // while a topic that is not a group always gets DELETE_P2P_TOPIC.
                if (isOwner) {
                    TopicOverflowMenuItem.DELETE_GROUP
                } else {
                    TopicOverflowMenuItem.LEAVE_GROUP
                }
            } else {
                TopicOverflowMenuItem.DELETE_P2P_TOPIC
            }
        )
        return from(items)
    }

    private fun from(
        items: List<TopicOverflowMenuItem>
    ): List<MenuItemPresentationModel<TopicOverflowMenuItem>> {
        return items.map { from(it) }
    }

    private fun from(item: TopicOverflowMenuItem): MenuItemPresentationModel<TopicOverflowMenuItem> {
        // The when is exhaustive over the enum, so a new item kind will not compile until it gets
        // a mapping here.
        return when (item) {
            TopicOverflowMenuItem.MUTE -> MenuItemPresentationModel(
                id = item,
                icon = R.drawable.ic_chat_mute,
                title = R.string.chat_topic_menu_mute
            )

            TopicOverflowMenuItem.UNMUTE -> MenuItemPresentationModel(
                id = item,
                icon = R.drawable.ic_chat_volume_up,
                title = R.string.chat_topic_menu_unmute
            )

            // Для закреплённого топика (PIN) показывается действие открепления, и наоборот
            TopicOverflowMenuItem.PIN -> MenuItemPresentationModel(
                id = item,
                icon = R.drawable.ic_24_unpin,
                title = R.string.chat_topic_menu_unpin
            )

            TopicOverflowMenuItem.UNPIN -> MenuItemPresentationModel(
                id = item,
                icon = R.drawable.ic_24_pin,
                title = R.string.chat_topic_menu_pin
            )

            TopicOverflowMenuItem.DELETE_P2P_TOPIC -> deleteTopicMenuItemPrototype

            // copy must replace id here, or the entry would keep the prototype's DELETE_P2P_TOPIC
            // id.
            TopicOverflowMenuItem.DELETE_GROUP -> deleteTopicMenuItemPrototype.copy(
                id = item,
                title = R.string.chat_topic_menu_delete_group
            )

            TopicOverflowMenuItem.LEAVE_GROUP -> deleteTopicMenuItemPrototype.copy(
                id = item,
                icon = R.drawable.ic_chat_leave,
                title = R.string.chat_topic_menu_leave_group
            )
        }
    }
}
