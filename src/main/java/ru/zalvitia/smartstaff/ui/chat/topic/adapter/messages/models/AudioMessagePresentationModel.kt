package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models

import android.util.Base64

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.chat.models.ChatFileEntity
import ru.zalvitia.smartstaff.interactors.chat.models.FileStateEntity
import ru.zalvitia.smartstaff.ui.chat.common.drafty.Drafty
import ru.zalvitia.smartstaff.ui.chat.common.drafty.DraftyUtil
import ru.zalvitia.smartstaff.ui.chat.common.model.MessageStatusPresentationModel
import ru.zalvitia.smartstaff.ui.chat.common.util.ChatDateUtils
import ru.zalvitia.smartstaff.ui.chat.common.util.UserUtils
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.MessagesAdapter
import ru.zalvitia.smartstaff.ui.chat.topic.models.MessageWithStaffPresentationModel

data class AudioMessagePresentationModel(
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

    val fileName: String,
    val fileSize: Long,
    val fileState: FileStateEntity,
    val preview: List<Int>,
    val duration: Long,
    val audioState: AudioState = AudioState.Initial,
    val isFileSizeExceeded: Boolean
) : MessageAdapterItemPresentationModel(), IMessagePresentationModel {

    override var drafty: Drafty? = null

    override var replyDrafty: Drafty? = null

    /**
     * Mine and others' messages use separate view types, so each side has its own layout.
     */
    override val viewType: MessagesAdapter.ComplexViewType =
        if (isMine) MessagesAdapter.ComplexViewType.AUDIO_MESSAGE_MINE
        else MessagesAdapter.ComplexViewType.AUDIO_MESSAGE_OTHERS

    override fun getChangePayload(oldItem: DiffableItem, newItem: DiffableItem): Any? {
        // Any other item type yields no payload.
        if (newItem !is AudioMessagePresentationModel) return null
        val shouldUpdateContent = shouldUpdateContent(newItem)
        val shouldUpdateStatus = shouldUpdateStatus(newItem)
        val shouldUpdateTime = shouldUpdateTimeOrError(newItem)
        val shouldUpdateAvatar = shouldUpdateAvatar(newItem)
        val shouldUpdateName = shouldUpdateName(newItem)
        // Despite its name, this is true when nothing that affects the audio layout changed. The
        // payload negates it, so the layout refreshes when file name, size, file state, audio
        // state or seq differ.
        val shouldUpdateAudioLayout = fileName == newItem.fileName &&
                fileSize == newItem.fileSize &&
                fileState == newItem.fileState &&
                audioState == newItem.audioState &&
                seq == newItem.seq
        return AudioMessageChangePayload(
            shouldUpdateStatus = shouldUpdateStatus,
            shouldUpdateContent = shouldUpdateContent,
            shouldUpdateTimeOrError = shouldUpdateTime,
            shouldUpdateAvatar = shouldUpdateAvatar,
            shouldUpdateName = shouldUpdateName,
            shouldUpdateAudioLayout = !shouldUpdateAudioLayout
        )
    }

    override fun areItemsTheSame(item: DiffableItem): Boolean {
        if (item !is AudioMessagePresentationModel) return false
        // A message with a negative seq matches its counterpart by a non-blank tmpId. This lets a
        // pending item be recognised once it gets a new seq.
        return topic == item.topic && (
                seq == item.seq ||
                        (seq < 0 &&
                                !item.tmpId.isNullOrBlank() &&
                                item.tmpId == tmpId)
                )
    }

    data class AudioMessageChangePayload(
        override val shouldUpdateStatus: Boolean,
        override val shouldUpdateContent: Boolean,
        override val shouldUpdateTimeOrError: Boolean,
        override val shouldUpdateAvatar: Boolean,
        override val shouldUpdateName: Boolean,
        val shouldUpdateAudioLayout: Boolean
    ) : IMessagePresentationModel.IMessageChangePayload

    companion object {
        fun from(
            messageWithStaff: MessageWithStaffPresentationModel
        ): MessageAdapterItemPresentationModel {
            val message = messageWithStaff.message
            val staff = messageWithStaff.staff
            val forwardedStaff = messageWithStaff.forwardedStaff
            // Throws if the message has no audio, so callers must only pass audio messages.
            val audioData = message.audio!!
            return AudioMessagePresentationModel(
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
                forwardedName = if (message.forwardMessage != null) {
                    // Set only for forwarded messages. forwardedStaff may still be null here.
                    UserUtils.getName(
                        firstName = forwardedStaff?.shortName
                    )
                } else null,
                fileName = audioData.name,
                fileSize = audioData.size,
                fileState = audioData.state,
                preview = getPreview(audioData),
                duration = audioData.duration ?: 0L,
                errorMessage = IMessagePresentationModel.getErrorMessage(messageState = audioData.state),
                isFileSizeExceeded = message.hasFileTooLarge()
            ).also {
                // These are body properties, so they are not part of the data class equals,
                // hashCode or copy. A copy() starts with both set to null and must be re-assigned.
                it.drafty = message.drafty
                it.replyDrafty = message.replyMessage?.let { replyMessage ->
                    DraftyUtil.toDrafty(replyMessage.isDrafty, replyMessage.content)
                }
            }
        }

        // A 96-byte preview is used as raw values; any other size is Base64-decoded first.
        private fun getPreview(model: ChatFileEntity): List<Int> {
            val possibleBytes = model.preview
            // A null preview falls to the else branch and gives an empty list.
            return if (possibleBytes != null && possibleBytes.size != 96) {
                val preview = try {
                    val data = Base64.decode(possibleBytes, Base64.DEFAULT)
                    data?.map { it.toInt() }
                } catch (e: Exception) {
                    // If decoding fails, the undecoded bytes are used as values instead.
                    logError(AudioMessagePresentationModel.Companion, e)
                    // Bytes are signed, so each value falls in -128..127 (byte 0xFF becomes -1).
                    possibleBytes.map { it.toInt() }
                }
                // A null decode result gives an empty preview.
                preview ?: emptyList()
            } else possibleBytes?.map { it.toInt() } ?: emptyList()
        }
    }
}
