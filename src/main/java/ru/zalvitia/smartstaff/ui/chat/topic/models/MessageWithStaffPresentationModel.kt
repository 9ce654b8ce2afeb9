/*
 * Bundles a chat message with the staff records for its author and, when present, for the authors
 * of the message it replies to and the message it forwards.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.models

import app.localdb.StaffDbModel

import ru.zalvitia.smartstaff.interactors.chat.models.MessageEntity

data class MessageWithStaffPresentationModel(
    val message: MessageEntity,
    val staff: StaffDbModel?,
    val replyStaff: StaffDbModel? = null,
    val forwardedStaff: StaffDbModel? = null
) {
    companion object {
        /**
         * Each field is looked up in the map by user. A user not found in the map leaves that
         * field null.
         */
        fun from(
            message: MessageEntity,
            staffByUserMap: Map<String, StaffDbModel>
        ) = MessageWithStaffPresentationModel(
            message = message,
            staff = staffByUserMap[message.user],
            replyStaff = staffByUserMap[message.replyMessage?.user],
            forwardedStaff = staffByUserMap[message.forwardMessage?.user]
        )
    }
}
