package ru.zalvitia.smartstaff.interactors.chat

import android.net.Uri
import kotlinx.coroutines.coroutineScope
import ru.zalvitia.smartstaff.interactors.chat.models.ChatFileEntity
import ru.zalvitia.smartstaff.interactors.chat.models.CommonDraftMessageEntity
import ru.zalvitia.smartstaff.interactors.chat.models.MessageEntity
import ru.zalvitia.smartstaff.repositories.chat.ChatMessageRepository

/**
 * Puts the user's messages into the send queue, which ChatSendMessageFromQueueInteractor works off.
 */
object ChatMessageSender {

    /**
     * Queues the text with its mentions and attachment as one message, replying to the first of messages when
     * isReplay; otherwise messages are forwarded to the topic after it. A message with no text and no attachment is
     * not queued.
     */
    suspend fun enqueueMessages(
        topic: String,
        rawMessage: String = "",
        mentions: String? = null,
        mentionIdAndRangesMap: Map<String, List<IntRange>>? = null,
        file: ChatFileEntity? = null,
        audio: ChatFileEntity? = null,
        image: ChatFileEntity? = null,
        messages: List<MessageEntity>? = null,
        isReplay: Boolean = false,
    ) = coroutineScope {
        if (rawMessage.isNotBlank() || file != null || audio != null || image != null) {
            val draft = CommonDraftMessageEntity(
                topic = topic,
                draftyContent = rawMessage,
                mentions = mentions,
                mentionIdAndRangesMap = mentionIdAndRangesMap,
                replyMessage = if (isReplay) messages?.firstOrNull() else null,
                file = file,
                image = image,
                audio = audio,
            )
            ChatTopicInteractor.attachToTopicWithSmartLeaving(topic) {
                ChatMessageRepository.addMessageToQueue(draft)
            }
        }
        if (!isReplay && !messages.isNullOrEmpty()) {
            forwardMessagesToTopic(listOf(topic), null, messages)
        }
    }

    /**
     * Each image becomes its own message; the first may reply to or forward replyOrForward.
     */
    suspend fun sendImageMessages(
        topic: String,
        uris: List<Uri>,
        replyOrForward: List<MessageEntity>?,
        isReplay: Boolean,
    ) = coroutineScope {
        sendImageMessagesInChunks(uris, topic, replyOrForward.orEmpty(), isReplay)
    }

    /**
     * Sends forwardedText, when given, and then the messages to each topic.
     */
    suspend fun forwardMessages(
        topics: List<String>,
        forwardedText: String?,
        messages: List<MessageEntity>,
    ) = coroutineScope {
        forwardMessagesToTopic(topics, forwardedText, messages)
    }
}
