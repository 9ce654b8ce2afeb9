package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.interactors.chat.models.ChatFileEntity
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.chat.common.drafty.Drafty
import ru.zalvitia.smartstaff.ui.chat.common.drafty.DraftyUtil
import ru.zalvitia.smartstaff.ui.chat.common.model.MessageStatusPresentationModel
import ru.zalvitia.smartstaff.ui.chat.common.util.ChatDateUtils
import ru.zalvitia.smartstaff.ui.chat.common.util.UserUtils
import ru.zalvitia.smartstaff.ui.chat.common.util.ui.FileIconByExtension
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.MessagesAdapter
import ru.zalvitia.smartstaff.ui.chat.topic.models.MessageWithStaffPresentationModel

data class FileMessagePresentationModel(
    override val topic: String,
    override val seq: Int,
    override val tmpId: String?,
    override val time: String,
    override val isMine: Boolean,
    override val content: String,
    override val isDrafty: Boolean,
    override val status: MessageStatusPresentationModel,
    override val isStaffNotFound: Boolean,
    override val avatarUrl: String?,
    override val name: String?,
    override val staffId: String?,
    override val replyData: ReplyData?,
    override val forwardedName: TextHolder?,
    override val errorMessage: TextHolder?,
    val file: ChatFileEntity,
    val fileIcon: ImageHolder,
    val isFileSizeExceeded: Boolean
) : MessageAdapterItemPresentationModel(), IMessagePresentationModel {

    /**
     * Own and others' file messages use separate view types, chosen only by isMine.
     */
    override val viewType: MessagesAdapter.ComplexViewType =
        if (isMine) MessagesAdapter.ComplexViewType.FILE_MESSAGE_MINE
        else MessagesAdapter.ComplexViewType.FILE_MESSAGE_OTHERS

    override fun areItemsTheSame(item: DiffableItem): Boolean {
        // The tmpId fallback applies only when this item's seq is negative. A blank or null tmpId
        // on the other item never matches, so two pending messages without ids are not taken as
        // the same.
        if (item !is FileMessagePresentationModel) return false
        // Messages not yet confirmed by the server (negative seq) are matched by their temporary id
        return topic == item.topic &&
            (seq == item.seq ||
                (seq < 0 && !item.tmpId.isNullOrBlank() && item.tmpId == this.tmpId))
    }

    override fun getChangePayload(oldItem: DiffableItem, newItem: DiffableItem): Any? {
        if (newItem !is FileMessagePresentationModel) return null
        // seq is part of the file-layout check. A pending message that receives its server seq
        // rebinds its file view even when the file itself is unchanged.
        return FileMessageChangePayload(
            shouldUpdateContent = shouldUpdateContent(newItem),
            shouldUpdateStatus = shouldUpdateStatus(newItem),
            shouldUpdateTimeOrError = shouldUpdateTimeOrError(newItem),
            shouldUpdateAvatar = shouldUpdateAvatar(newItem),
            shouldUpdateName = shouldUpdateName(newItem),
            shouldUpdateFileLayout =
                seq != newItem.seq ||
                file != newItem.file ||
                fileIcon != newItem.fileIcon
        )
    }

    data class FileMessageChangePayload(
        override val shouldUpdateStatus: Boolean,
        override val shouldUpdateContent: Boolean,
        override val shouldUpdateTimeOrError: Boolean,
        override val shouldUpdateAvatar: Boolean,
        override val shouldUpdateName: Boolean,
        val shouldUpdateFileLayout: Boolean
    ) : IMessagePresentationModel.IMessageChangePayload

    /**
     * These are declared in the body, so the data class equals, hashCode and copy ignore them. Two
     * models that differ only in drafty compare equal, and copy() leaves both null.
     */
    override var drafty: Drafty? = null
    override var replyDrafty: Drafty? = null

    companion object {
        fun from(messageWithStaff: MessageWithStaffPresentationModel): MessageAdapterItemPresentationModel {
            val message = messageWithStaff.message
            val staff = messageWithStaff.staff
            val forwardedStaff = messageWithStaff.forwardedStaff

            // A message without a file throws NullPointerException at the file!! below. After that
            // assertion, the later reads of message.file are treated as non-null.
            return FileMessagePresentationModel(
                topic = message.topic,
                seq = message.seq,
                tmpId = message.tmpId,
                time = ChatDateUtils.formatTime(message.ts),
                isMine = message.isMine,
                content = message.content,
                isDrafty = message.isDrafty,
                status = MessageStatusPresentationModel.from(message.status),
                isStaffNotFound = staff == null,
                avatarUrl = staff?.imageUrl,
                name = staff?.name,
                staffId = staff?.id,
                replyData = ReplyData.from(messageWithStaff),
                forwardedName = message.forwardMessage?.let {
                    // The name is only set for forwarded messages; forwardedStaff may still be
                    // null here.
                    UserUtils.getName(forwardedStaff?.shortName)
                },
                errorMessage = IMessagePresentationModel.getErrorMessage(message.file!!.state),
                file = message.file,
                fileIcon = FileIconByExtension.get(message.file.extension.value),
                isFileSizeExceeded = message.hasFileTooLarge()
            ).also { model ->
                model.drafty = message.drafty
                // This stays null when there is no reply message.
                model.replyDrafty = message.replyMessage?.let {
                    DraftyUtil.toDrafty(it.isDrafty, it.content)
                }
            }
        }
    }
}
