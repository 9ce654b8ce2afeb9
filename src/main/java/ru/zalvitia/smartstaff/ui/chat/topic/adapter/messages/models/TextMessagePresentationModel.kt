/*
 * Builds the item that the chat topic's messages adapter shows for a text message, and tells the
 * adapter's diffing which parts of a changed item to redraw. The companion factory turns a
 * message, joined with its sender and forwarded-from staff, into this model. It formats the time
 * and status, then sets the mutable drafty fields after construction. Diffing first pairs old and
 * new items by topic and sequence number, then getChangePayload collects per-part change flags for
 * a partial rebind.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.ui.chat.common.drafty.Drafty
import ru.zalvitia.smartstaff.ui.chat.common.drafty.DraftyUtil
import ru.zalvitia.smartstaff.ui.chat.common.model.MessageStatusPresentationModel
import ru.zalvitia.smartstaff.ui.chat.common.util.ChatDateUtils
import ru.zalvitia.smartstaff.ui.chat.common.util.UserUtils
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.MessagesAdapter
import ru.zalvitia.smartstaff.ui.chat.topic.models.MessageWithStaffPresentationModel

data class TextMessagePresentationModel(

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
    override val errorMessage: TextHolder? = null

) : MessageAdapterItemPresentationModel(), IMessagePresentationModel {

    /**
     * These vars are declared in the body, not the constructor, so equals, hashCode and copy
     * ignore them, and a copied item starts with both set to null.
     */
    override var drafty: Drafty? = null
    override var replyDrafty: Drafty? = null

    /**
     * Fixed once at construction from isMine, so the adapter picks the own-message or the
     * others'-message layout.
     */
    override val viewType: MessagesAdapter.ComplexViewType =
        if (isMine)
            MessagesAdapter.ComplexViewType.TEXT_MESSAGE_MINE
        else
            MessagesAdapter.ComplexViewType.TEXT_MESSAGE_OTHERS

    companion object {
        /**
         * When the sender staff is null, isStaffNotFound is true and avatarUrl, name and staffId
         * are all null. forwardedName is filled only when the message has a forwardMessage. It
         * comes from the forwarded staff's short name, which is passed as null if that staff is
         * missing.
         */
        fun from(messageWithStaff: MessageWithStaffPresentationModel): MessageAdapterItemPresentationModel {
            val message = messageWithStaff.message
            val senderStaff = messageWithStaff.staff
            val forwardStaff = messageWithStaff.forwardedStaff
            return TextMessagePresentationModel(
                topic = message.topic,
                seq = message.seq,
                tmpId = message.tmpId,
                time = ChatDateUtils.formatTime(message.ts),
                isMine = message.isMine,
                content = message.content,
                isDrafty = message.isDrafty,
                status = MessageStatusPresentationModel.from(message.status),
                isStaffNotFound = senderStaff == null,
                avatarUrl = senderStaff?.imageUrl,
                name = senderStaff?.name,
                staffId = senderStaff?.id,
                replyData = ReplyData.from(messageWithStaff),
                forwardedName = if (message.forwardMessage != null) UserUtils.getName(forwardStaff?.shortName) else null
            ).apply {
                drafty = message.drafty

                // Built from the replied message's own isDrafty flag and content, and left null
                // when the message has no reply.
                replyDrafty = message.replyMessage?.let { DraftyUtil.toDrafty(it.isDrafty, it.content) }
            }
        }
    }

    // Messages not yet confirmed by the server (negative seq) are matched by their temporary id
    override fun areItemsTheSame(item: DiffableItem): Boolean =
        item is TextMessagePresentationModel
                && topic == item.topic
                && (seq == item.seq || (seq < 0 && !item.tmpId.isNullOrBlank() && item.tmpId == tmpId))

    /**
     * oldItem is not read, because this item is the old side and each flag compares it with
     * newItem through the shouldUpdate helpers. Returns null when newItem is of another type.
     */
    override fun getChangePayload(oldItem: DiffableItem, newItem: DiffableItem): Any? {
        if (newItem !is TextMessagePresentationModel) return null
        val shouldUpdateContent = shouldUpdateContent(newItem)
        val shouldUpdateStatus = shouldUpdateStatus(newItem)
        val shouldUpdateTimeOrError = shouldUpdateTimeOrError(newItem)
        val shouldUpdateAvatar = shouldUpdateAvatar(newItem)
        val shouldUpdateName = shouldUpdateName(newItem)
        return TextMessageChangePayload(
            shouldUpdateStatus = shouldUpdateStatus,
            shouldUpdateContent = shouldUpdateContent,
            shouldUpdateTimeOrError = shouldUpdateTimeOrError,
            shouldUpdateAvatar = shouldUpdateAvatar,
            shouldUpdateName = shouldUpdateName
        )
    }

    /**
     * Returned as the change payload so the view holder can rebind only the flagged parts instead
     * of the whole row.
     */
    data class TextMessageChangePayload(
        override val shouldUpdateStatus: Boolean,
        override val shouldUpdateContent: Boolean,
        override val shouldUpdateTimeOrError: Boolean,
        override val shouldUpdateAvatar: Boolean,
        override val shouldUpdateName: Boolean
    ) : IMessagePresentationModel.IMessageChangePayload

}
