/*
 * Maps a chat message to the ordered list of action entries shown in its menu, and maps each
 * action to its icon, title and colors. The message-level from picks the action list by status and
 * content, the two private helpers cover file-bearing and text messages, and the list and
 * single-item from overloads turn actions into presentation models. Most entries are copies of one
 * shared prototype, so changing its tint or text color changes every entry except delete.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.dialog.menu.message_actions

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.dialogs.menu.MenuItemPresentationModel
import ru.zalvitia.smartstaff.interactors.chat.models.MessageEntity
import ru.zalvitia.smartstaff.interactors.chat.models.MessageStatusEntity

object MessageActionsMenuProvider {
    /**
     * This prototype is itself the REPLY entry; the other entries copy it and override id, icon
     * and title.
     */
    private val menuItemPrototype = MenuItemPresentationModel(
        id = MessageActionMenuItem.REPLY,
        icon = R.drawable.ic_reply,
        title = R.string.chat_menu_message_reply,
        iconTint = R.color.iconColorMain,
        textColor = R.color.textColorMain
    )

    fun from(message: MessageEntity): List<MenuItemPresentationModel<MessageActionMenuItem>> {
        // Branches are checked in order, so ERROR status wins over attachments: a failed image
        // message gets retry and delete, not the file actions.
        return when {
            message.status == MessageStatusEntity.ERROR -> {
                // A failed message whose file is too large is not offered a retry, only delete.
                if (message.hasFileTooLarge()) {
                    from(listOf(MessageActionMenuItem.DELETE))
                } else {
                    from(
                        listOf(
                            MessageActionMenuItem.RETRY_SENDING,
                            MessageActionMenuItem.DELETE
                        )
                    )
                }
            }
            // Any one of file, audio or image makes this a file message; the text menu is used
            // only when all three are null.
            message.file != null || message.audio != null || message.image != null -> {
                fromFileMessage(message)
            }
            else -> {
                fromTextMessage(message)
            }
        }
    }

    private fun fromTextMessage(
        message: MessageEntity
    ): List<MenuItemPresentationModel<MessageActionMenuItem>> {
        val items = if (message.isSynced) {
            listOf(
                MessageActionMenuItem.COPY,
                MessageActionMenuItem.CANCEL_SENDING
            )
        } else {
            listOf(
                MessageActionMenuItem.REPLY,
                MessageActionMenuItem.COPY,
                MessageActionMenuItem.SELECT,
                MessageActionMenuItem.FORWARD,
                MessageActionMenuItem.DELETE
            )
        }
        return from(items)
    }

    /**
     * The same two branches as the text case on isSynced, but neither list includes COPY.
     */
    private fun fromFileMessage(
        message: MessageEntity
    ): List<MenuItemPresentationModel<MessageActionMenuItem>> {
        val items = if (message.isSynced) {
            listOf(MessageActionMenuItem.CANCEL_SENDING)
        } else {
            listOf(
                MessageActionMenuItem.REPLY,
                MessageActionMenuItem.SELECT,
                MessageActionMenuItem.FORWARD,
                MessageActionMenuItem.DELETE
            )
        }
        return from(items)
    }

    /**
     * map keeps the input order, so the menu order is the order of the list literals above.
     */
    fun from(items: List<MessageActionMenuItem>): List<MenuItemPresentationModel<MessageActionMenuItem>> {
        return items.map(::from)
    }

    fun from(item: MessageActionMenuItem): MenuItemPresentationModel<MessageActionMenuItem> {
        // An exhaustive when with no else branch, so a new MessageActionMenuItem constant will not
        // compile until it gets a branch here.
        return when (item) {
            MessageActionMenuItem.REPLY -> {
                // Returned as is because its id is already REPLY; every call shares this one
                // instance.
                menuItemPrototype
            }
            MessageActionMenuItem.COPY -> {
                menuItemPrototype.copy(
                    id = item,
                    icon = R.drawable.ic_chat_copy,
                    title = R.string.chat_menu_message_copy
                )
            }
            MessageActionMenuItem.SELECT -> {
                menuItemPrototype.copy(
                    id = item,
                    icon = R.drawable.ic_done_selector,
                    title = R.string.chat_menu_message_select
                )
            }
            MessageActionMenuItem.FORWARD -> {
                menuItemPrototype.copy(
                    id = item,
                    icon = R.drawable.ic_chat_forward,
                    title = R.string.chat_menu_message_forward
                )
            }
            // Built fresh instead of copied so it takes the error tint and text color rather than
            // the main ones.
            MessageActionMenuItem.DELETE -> {
                MenuItemPresentationModel(
                    id = item,
                    icon = R.drawable.ic_delete_2,
                    title = R.string.chat_menu_message_delete,
                    iconTint = R.color.statusColorFillError,
                    textColor = R.color.statusColorTextError
                )
            }
            MessageActionMenuItem.CANCEL_SENDING -> {
                menuItemPrototype.copy(
                    id = item,
                    icon = R.drawable.ic_24_cancel,
                    title = R.string.chat_menu_message_cancel_sending
                )
            }
            MessageActionMenuItem.RETRY_SENDING -> {
                menuItemPrototype.copy(
                    id = item,
                    icon = R.drawable.ic_24_retry,
                    title = R.string.chat_menu_message_retry_sending
                )
            }
        }
    }
}
