/*
 * Pairs a message with nullable staff records for its sender and for any replied-to or forwarded
 * author.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

import app.localdb.StaffDbModel

data class MessageWithStaffEntity(
    val message: MessageEntity,
    val staff: StaffDbModel?,
    val replyStaff: StaffDbModel? = null,
    val forwardedStaff: StaffDbModel? = null
)
