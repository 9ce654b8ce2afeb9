/*
 * Turns a chat message with its staff data into a list item for an image message, and tells the
 * list's diffing how that item relates to a newer version of itself. The companion's from reads
 * the message, sender and forwarded sender, picks the image URL from the file's current state, and
 * builds the model. It then sets the two Drafty fields on the new model. areItemsTheSame decides
 * whether two items are the same message. getChangePayload then reports, as a set of flags, which
 * parts of the row must be rebound.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.interactors.chat.models.ChatFileEntity
import ru.zalvitia.smartstaff.interactors.chat.models.FileStateEntity
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository
import ru.zalvitia.smartstaff.ui.chat.common.drafty.Drafty
import ru.zalvitia.smartstaff.ui.chat.common.drafty.DraftyUtil
import ru.zalvitia.smartstaff.ui.chat.common.model.MessageStatusPresentationModel
import ru.zalvitia.smartstaff.ui.chat.common.util.ChatDateUtils
import ru.zalvitia.smartstaff.ui.chat.common.util.UserUtils
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.MessagesAdapter
import ru.zalvitia.smartstaff.ui.chat.topic.models.MessageWithStaffPresentationModel

data class ImageMessagePresentationModel(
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
    override val errorMessage: TextHolder? = null,


    val image: ChatFileEntity,
    val imageUrl: String?

) : IMessagePresentationModel,
    MessageAdapterItemPresentationModel() {

    /**
     * Both Drafty fields are declared in the class body, so the data class's equals, hashCode and
     * copy ignore them, and a copy starts them as null again; from sets them after construction.
     */
    override var drafty: Drafty? = null
    override var replyDrafty: Drafty? = null

    /**
     * Fixed at construction from isMine, so the sender's own images and other people's images use
     * different row types.
     */
    override val viewType = if (isMine) {
        MessagesAdapter.ComplexViewType.IMAGE_MESSAGE_MINE
    } else {
        MessagesAdapter.ComplexViewType.IMAGE_MESSAGE_OTHERS
    }

    override fun areItemsTheSame(item: DiffableItem): Boolean {
        if (item !is ImageMessagePresentationModel) {
            return false
        }

        // Same topic, and either the same seq, or this item has a negative seq and both carry the
        // same non-blank tmpId. For example, a local item with seq -1 and a server item with seq
        // 42 that share a tmpId count as one message, so the row is updated rather than replaced.
        return (topic == item.topic) && ((seq == item.seq) || (seq < 0 && item.tmpId.isNullOrBlank().not() && item.tmpId == tmpId))
    }

    override fun getChangePayload(oldItem: DiffableItem, newItem: DiffableItem): Any? {
        // Only image messages produce a payload; any other item type gives null.
        if (newItem !is ImageMessagePresentationModel) {
            return null
        }

        val shouldUpdateContent = shouldUpdateContent(newItem)

        val shouldUpdateStatus = shouldUpdateStatus(newItem)

        // Also raised when the error status flips, even if the shared check finds no change in
        // time or error.
        val shouldUpdateTimeOrError = shouldUpdateTimeOrError(newItem) ||
                status.isError != newItem.status.isError

        val shouldUpdateAvatar = shouldUpdateAvatar(newItem)

        val shouldUpdateName = shouldUpdateName(newItem)

        // Seq changes, for example when a local negative seq becomes a server number, and any
        // image entity that is not equal both force the image layout to be rebuilt.
        val shouldUpdateImageLayout = (seq != newItem.seq) || (image != newItem.image)

        return ImageMessageChangePayload(
            shouldUpdateStatus = shouldUpdateStatus,
            shouldUpdateContent = shouldUpdateContent,
            shouldUpdateTimeOrError = shouldUpdateTimeOrError,
            shouldUpdateAvatar = shouldUpdateAvatar,
            shouldUpdateName = shouldUpdateName,
            shouldUpdateImageLayout = shouldUpdateImageLayout
        )
    }

    companion object {

        fun from(messageWithStaff: MessageWithStaffPresentationModel): MessageAdapterItemPresentationModel {
            val message = messageWithStaff.message
            val staff = messageWithStaff.staff
            val forwardedStaff = messageWithStaff.forwardedStaff


            // Set only for forwarded messages; the name comes from the forwarded sender, who may
            // be null.
            val forwardedName = message.forwardMessage?.let { UserUtils.getName(forwardedStaff?.shortName) }
            val topic = message.topic
            val seq = message.seq
            val tmpId = message.tmpId
            val time = ChatDateUtils.formatTime(message.ts)
            val isMine = message.isMine
            val content = message.content
            val isDrafty = message.isDrafty
            val messageStatus = MessageStatusPresentationModel.from(message.status)
            val isStaffNotFound = staff == null
            val staffImageUrl = staff?.imageUrl
            val staffName = staff?.name
            val staffId = staff?.id
            val replyData = ReplyData.from(messageWithStaff)
            // Throws if the message has no image, so from must only be called for image messages.
            val image = message.image!!
            val errorMessage = IMessagePresentationModel.getErrorMessage(image.state)

            // Local URI while the file is on the device, otherwise a link on the large-files host
            val imageUrl = when(val state = image.state) {
                is FileStateEntity.ReadyToUpload -> state.uri?.toString()
                is FileStateEntity.Uploading -> state.uri?.toString()
                is FileStateEntity.Ready -> state.uri?.toString()
                is FileStateEntity.ReadyToDownload -> {
                    // Throws if the chat config is absent. The slash trimming gives exactly one
                    // separator: base "h/" and ref "/f" give "h/f".
                    val baseUrl = PortalFeaturesRepository.chatFeature.chatConfig!!.uploadLargeFilesHost
                    "${baseUrl.removeSuffix("/")}/${state.refUrl.removePrefix("/")}"
                }
                is FileStateEntity.UploadingError -> state.uri?.toString()
                else -> null
            }

            return ImageMessagePresentationModel(
                topic = topic,
                seq = seq,
                tmpId = tmpId,
                time = time,
                isMine = isMine,
                content = content,
                isDrafty = isDrafty,
                status = messageStatus,
                isStaffNotFound = isStaffNotFound,
                avatarUrl = staffImageUrl,
                name = staffName,
                staffId = staffId,
                replyData = replyData,
                forwardedName = forwardedName,
                errorMessage = errorMessage,
                image = image,
                imageUrl = imageUrl
            ).also { model ->
                model.drafty = message.drafty
                // Present only when the message replies to another, built from that reply's
                // content and drafty flag.
                model.replyDrafty = message.replyMessage?.let { DraftyUtil.toDrafty(it.isDrafty, it.content) }
            }
        }
    }

    /**
     * Carries the flags shared by all message payloads plus the image-layout flag, which only
     * image rows read.
     */
    data class ImageMessageChangePayload(
        override val shouldUpdateStatus: Boolean,
        override val shouldUpdateContent: Boolean,
        override val shouldUpdateTimeOrError: Boolean,
        override val shouldUpdateAvatar: Boolean,
        override val shouldUpdateName: Boolean,
        val shouldUpdateImageLayout: Boolean

    ) : IMessagePresentationModel.IMessageChangePayload
}
