/*
 * Immutable outgoing-message draft that starts as READY_TO_SEND; status moves through withStatus,
 * whose copy keeps tmpId and all content, so the same draft stays identifiable.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

import java.util.UUID

data class CommonDraftMessageEntity(
    override val topic: String,
    val draftyContent: String? = null,
    val mentions: String? = null,
    val mentionIdAndRangesMap: Map<String, List<IntRange>>? = null,
    override val status: MessageStatusEntity = MessageStatusEntity.READY_TO_SEND,
    override val tmpId: String = UUID.randomUUID().toString(),
    val replyMessage: MessageEntity? = null,
    val file: ChatFileEntity? = null,
    val image: ChatFileEntity? = null,
    val audio: ChatFileEntity? = null,
    val contact: Any? = null,
    val poll: Any? = null,
) : DraftMessage {
    override fun withStatus(status: MessageStatusEntity): DraftMessage {
        return copy(status = status)
    }
}
