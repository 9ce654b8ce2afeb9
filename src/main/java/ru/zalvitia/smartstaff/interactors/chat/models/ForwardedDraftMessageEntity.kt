/*
 * Draft for forwarding an existing message into a topic: the source topic, seq, author and raw
 * content, plus the draft's status and tmpId.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

data class ForwardedDraftMessageEntity(
    override val topic: ChatTopicName,
    override val status: MessageStatusEntity,
    val forwardedTopic: ChatTopicName,
    val forwardedSeq: Int,
    val forwardedUser: ChatUserName,
    val forwardedContent: String,
    val forwardedContentIsDrafty: Boolean,
    override val tmpId: String
) : DraftMessage {
    override fun withStatus(status: MessageStatusEntity): DraftMessage = copy(status = status)
}
