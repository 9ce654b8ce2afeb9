/*
 * Builds drafts that forward the given messages into each target topic and queues them. Each entry
 * of messageIds is used as a target topic name and gets its own launched coroutine. The function
 * returns once these jobs are started, not when they finish. Inside a job, drafts are built first,
 * then queued while attached to that topic.
 */
package ru.zalvitia.smartstaff.interactors.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID
import ru.zalvitia.smartstaff.interactors.chat.models.CommonDraftMessageEntity
import ru.zalvitia.smartstaff.interactors.chat.models.DraftMessage
import ru.zalvitia.smartstaff.interactors.chat.models.ForwardedDraftMessage
import ru.zalvitia.smartstaff.interactors.chat.models.MessageEntity
import ru.zalvitia.smartstaff.interactors.chat.models.MessageStatusEntity
import ru.zalvitia.smartstaff.repositories.chat.ChatMessageRepository

/**
 * Пересылает [forwardedMessages] в каждый топик из [messageIds].
 * Если [topic] не пустой, перед пересылаемыми сообщениями отправляется текстовое сообщение с ним.
 */
internal suspend fun CoroutineScope.forwardMessagesToTopic(
    messageIds: List<String>,
    topic: String?,
    forwardedMessages: List<MessageEntity>,
) = messageIds.forEach { targetTopic ->
    launch {
        withContext(Dispatchers.IO) {
            // Order matters: the optional text message comes first, then the forwarded drafts in
            // forwardedMessages order. Queueing keeps that order. With a blank topic and no
            // messages the list is empty and nothing is queued.
            val commonDraftyMessages = buildList<DraftMessage> {
                if (!topic.isNullOrBlank()) {
                    add(CommonDraftMessageEntity(topic = targetTopic, draftyContent = topic))
                }
                // If a message is itself a forward, its original's topic, seq and user are used,
                // so re-forwarding points at the first source. The content is always taken from
                // the message itself, and each draft gets a fresh random tmpId.
                addAll(
                    forwardedMessages.map { m ->
                        ForwardedDraftMessage(
                            topic = targetTopic,
                            status = MessageStatusEntity.READY_TO_SEND,
                            forwardedTopic = m.forwardMessage?.topic ?: m.topic,
                            forwardedSeq = m.forwardMessage?.seq ?: m.seq,
                            forwardedUser = (m.forwardMessage?.user ?: m.user) ?: "usrUnknown",
                            forwardedContent = m.content,
                            forwardedContentIsDrafty = m.isDrafty,
                            tmpId = UUID.randomUUID().toString(),
                        )
                    }
                )
            }
            withContext(Dispatchers.IO) {
                // Every draft here was built with topic = targetTopic, so groupBy yields at most
                // one group and the topic is attached only once per job.
                commonDraftyMessages
                    .groupBy { it.topic }
                    .forEach { (contextTopic, drafts) ->
                        ChatTopicInteractor.attachToTopicWithSmartLeaving(contextTopic) {
                            // Messages are queued only inside the attach block, while the topic is
                            // held.
                            drafts.forEach { ChatMessageRepository.addMessageToQueue(it) }
                        }
                    }
            }
        }
    }
}
