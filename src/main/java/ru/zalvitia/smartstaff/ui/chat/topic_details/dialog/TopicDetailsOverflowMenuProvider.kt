/*
 * Builds the topic details overflow menu from two flags: whether the topic is a group and whether
 * the user owns it. provide picks one destructive entry, puts edit or profile in front when they
 * apply, then maps each enum value to a menu model. The delete, delete-group and leave entries all
 * derive from one error-colored prototype.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details.dialog

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.dialogs.menu.MenuItemPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic_details.dialog.TopicDetailsOverflowMenuItem.*

object TopicDetailsOverflowMenuProvider {

    // Shared base for the destructive entries. DELETE_P2P_TOPIC uses it unchanged.
    private val deleteTopicMenuItemPrototype = MenuItemPresentationModel(
        id = DELETE_P2P_TOPIC,
        icon = R.drawable.ic_delete_2,
        title = R.string.chat_topic_menu_delete_p2p,
        iconTint = R.color.statusColorFillError,
        textColor = R.color.statusColorTextError
    )

    fun provide(isGroup: Boolean, isOwner: Boolean): List<MenuItemPresentationModel<TopicDetailsOverflowMenuItem>> {
        // A group owner gets DELETE_GROUP, a group non-owner gets LEAVE_GROUP, and a non-group
        // topic gets DELETE_P2P_TOPIC.
        val menu = mutableListOf(when (isGroup) {
            true -> if (isOwner) DELETE_GROUP else LEAVE_GROUP
            else -> DELETE_P2P_TOPIC
        })

        // Inserting at index 0 places EDIT above the destructive item, so an owner gets [EDIT,
        // DELETE_GROUP]. A non-group topic likewise gets [PROFILE, DELETE_P2P_TOPIC].
        if (isGroup && isOwner) {
            menu.add(0, EDIT)
        }

        if (!isGroup) {
            menu.add(0, PROFILE)
        }

        // map keeps the list order, so the models come out in the order built above.
        return menu.from()
    }

    private fun List<TopicDetailsOverflowMenuItem>.from() = map { it.from() }

    private fun TopicDetailsOverflowMenuItem.from() = when (this) {
        EDIT -> MenuItemPresentationModel(
            id = this,
            icon = R.drawable.ic_edit_black,
            title = R.string.chat_edit_group,
            iconTint = R.color.iconColorMain,
        )
        PROFILE -> MenuItemPresentationModel(
            id = this,
            icon = R.drawable.ic_24_ava,
            title = R.string.chat_profile_employee,
            iconTint = R.color.iconColorMain
        )
        DELETE_P2P_TOPIC -> deleteTopicMenuItemPrototype
        // Copies keep the prototype's error colors and change only the id, the title and, for
        // leaving, the icon.
        DELETE_GROUP -> deleteTopicMenuItemPrototype.copy(
            id = this,
            title = R.string.chat_topic_menu_delete_group
        )
        LEAVE_GROUP -> deleteTopicMenuItemPrototype.copy(
            id = this,
            icon = R.drawable.ic_chat_leave,
            title = R.string.chat_topic_menu_leave_group
        )
    }

}
