/*
 * Builds the app's chat message model from either a local draft being sent or a stored database
 * row. Both factory paths parse drafty content to take the first file, audio and image attachment,
 * and both fill in reply or forward references when the source has them. Drafts become messages by
 * the current user that keep the draft's status. Stored rows get READ or DELIVERED from the
 * topic's read seq.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

import app.chat.db.MessageDbModel
import java.util.Date
import ru.zalvitia.smartstaff.data.chat.ChatFileMaxSizeExceededException
import ru.zalvitia.smartstaff.repositories.chat.ChatUserRepository
import ru.zalvitia.smartstaff.ui.chat.common.drafty.Drafty
import ru.zalvitia.smartstaff.ui.chat.common.drafty.DraftyUtil
import ru.zalvitia.smartstaff.ui.chat.common.drafty.getFirstFileOrNull
import ru.zalvitia.smartstaff.ui.chat.common.drafty.toJsonString

/**
 * Immutable snapshot of one message. A status change needs a new instance, and copy re-runs the
 * isSynced initializer from the new status.
 */
data class MessageEntity(
    val topic: ChatTopicName,
    val seq: SeqId,
    val tmpId: String?,
    val user: ChatUserName? = null,
    val ts: Date,
    val isDrafty: Boolean,
    val content: String,
    val isMine: Boolean,
    val status: MessageStatusEntity,
    val replyMessage: ReplyMessageEntity? = null,
    val forwardMessage: ForwardedMessageEntity? = null,
    val file: ChatFileEntity? = null,
    val image: ChatFileEntity? = null,
    val audio: ChatFileEntity? = null,
    val contact: Any? = null,
    val poll: Any? = null
) {
    /**
     * Read once when the entity is built, so it does not change if the status' isInQueue value
     * changes later.
     */
    val isSynced: Boolean = status.isInQueue

    /**
     * Computed from isDrafty and content on every access, with no caching, so each read pays for
     * the parse.
     */
    val drafty: Drafty
        get() = DraftyUtil.toDrafty(isDrafty, content)

    /**
     * True only when the file attachment failed to upload with a max-size error. Image and audio
     * are never checked, and a null file or any other state gives false.
     */
    fun hasFileTooLarge(): Boolean {
        val state = file?.state as? FileStateEntity.UploadingError
        return (state?.error as? ChatFileMaxSizeExceededException) != null
    }

    companion object Factory {
        /**
         * When seq is null, the message takes a value from a shared counter that is decremented on
         * each call, so successive local messages get decreasing seqs. The timestamp is the
         * current time, and the author is the repository's current user.
         */
        fun fromDraft(draft: DraftMessage, seq: SeqId?): MessageEntity {
            return when (draft) {
                is ForwardedDraftMessageEntity -> {
                    // A forward's own content is the forwarded text, so its attachments are pulled
                    // from that parsed content by kind code.
                    val parsedContent = DraftyUtil.toDrafty(draft.forwardedContentIsDrafty, draft.forwardedContent)
                    MessageEntity(
                        topic = draft.topic,
                        seq = seq ?: MessageIdCounter.counter.decrementAndGet(),
                        tmpId = draft.tmpId,
                        user = ChatUserRepository.myUser,
                        ts = Date(),
                        isDrafty = draft.forwardedContentIsDrafty,
                        content = draft.forwardedContent,
                        isMine = true,
                        status = draft.status,
                        forwardMessage = ForwardedMessageEntity(
                            topic = draft.forwardedTopic,
                            seq = draft.forwardedSeq,
                            user = draft.forwardedUser
                        ),
                        file = parsedContent.getFirstFileOrNull("EX"),
                        audio = parsedContent.getFirstFileOrNull("AU"),
                        image = parsedContent.getFirstFileOrNull("IM")
                    )
                }
                is CommonDraftMessageEntity -> {
                    // If the draft content cannot be parsed, the whole conversion fails with an
                    // IllegalArgumentException that carries no message.
                    val parsedDrafty = Drafty.parse(
                        draft.draftyContent,
                        draft.mentionIdAndRangesMap
                    ) ?: throw IllegalArgumentException()

                    // The parsed drafty is serialized back to JSON even when isPlain is true, and
                    // isDrafty is simply its negation. Attachments come straight from the draft,
                    // not from the parsed content.
                    MessageEntity(
                        topic = draft.topic,
                        seq = seq ?: MessageIdCounter.counter.decrementAndGet(),
                        tmpId = draft.tmpId,
                        user = ChatUserRepository.myUser,
                        ts = Date(),
                        isDrafty = !parsedDrafty.isPlain(),
                        content = parsedDrafty.toJsonString(),
                        isMine = true,
                        status = draft.status,
                        replyMessage = draft.replyMessage?.let {
                            // Only the quoted message's first image is extracted; its file and
                            // audio are not carried over.
                            val replyDrafty = DraftyUtil.toDrafty(it.isDrafty, it.content)
                            ReplyMessageEntity(
                                topic = it.topic,
                                seq = it.seq,
                                user = it.user,
                                ts = it.ts,
                                isDrafty = it.isDrafty,
                                content = it.content,
                                image = replyDrafty.getFirstFileOrNull("IM")
                            )
                        },
                        file = draft.file,
                        image = draft.image,
                        audio = draft.audio
                    )
                }
            }
        }

        fun fromMessage(message: MessageDbModel, isMine: Boolean, readSeq: SeqId?): MessageEntity {
            // Parsed once here; the file, audio and image fields at the end each take the first
            // attachment of their kind code from it.
            val parsedContent = DraftyUtil.toDrafty(message.isDrafty, message.content)
            // Example: with readSeq 10, seq 8 and seq 10 are READ and seq 11 is DELIVERED. A null
            // readSeq makes every message DELIVERED, whether or not it is mine.
            val status = if (readSeq != null && readSeq >= message.seq) {
                MessageStatusEntity.READ
            } else {
                MessageStatusEntity.DELIVERED
            }

            return MessageEntity(
                topic = message.topic,
                seq = message.seq,
                tmpId = message.tmpId,
                user = message.user,
                ts = message.ts,
                isDrafty = message.isDrafty,
                content = message.content,
                isMine = isMine,
                status = status,
                replyMessage = message.let {
                    // Reply content is parsed up front; a reply without its drafty flag is left unparsed
                    val replyDrafty = if (it.replyContent != null && it.replyIsDrafty != null) {
                        DraftyUtil.toDrafty(it.replyIsDrafty, it.replyContent)
                    } else {
                        null
                    }
                    // A reply needs replySeq. If its drafty flag, content or timestamp is missing,
                    // return@let drops the reply entirely instead of building a partial one. The
                    // reply's topic is always this message's own topic.
                    if (it.replySeq != null) {
                        ReplyMessageEntity(
                            topic = message.topic,
                            seq =  it.replySeq,
                            user = it.replyUser,
                            isDrafty = it.replyIsDrafty ?: return@let null,
                            content = it.replyContent ?: return@let null,
                            ts = it.replyTs ?: return@let null,
                            image = replyDrafty?.getFirstFileOrNull("IM"),
                        )
                    } else {
                        null
                    }
                },
                forwardMessage = if (message.forwardedTopic != null && message.forwardedSeq != null) {
                    // Built only when both topic and seq are present; a missing forwarded user
                    // still gives a forward with a null user.
                    ForwardedMessageEntity(
                        topic = message.forwardedTopic,
                        seq = message.forwardedSeq,
                        user = message.forwardedUser
                    )
                } else {
                    null
                },
                file = parsedContent.getFirstFileOrNull("EX"),
                audio = parsedContent.getFirstFileOrNull("AU"),
                image = parsedContent.getFirstFileOrNull("IM")
            )
        }
    }
}
