/*
 * Manages the chat messages of one topic, drawing on server-backed stored messages and a local
 * queue of pending messages. Ids are split by sign: negative ids go to the queue repository and
 * the rest to the message repository, for reads and for deletes. A companion collector stores each
 * incoming message and moves the owning topic's last-message date and seq forward. The topic's
 * message flow merges stored messages with queued ones and with file download states, and deletes
 * a queued entry once a stored message with the same tmpId appears.
 */
package ru.zalvitia.smartstaff.interactors.chat

import app.localdb.StaffDbModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.chat.models.FileStateEntity
import ru.zalvitia.smartstaff.interactors.chat.models.MessageEntity
import ru.zalvitia.smartstaff.interactors.chat.models.MessageStatusEntity
import ru.zalvitia.smartstaff.repositories.chat.ChatDownloadLargeFileQueueRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatMessageQueueRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatMessageRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatTopicRepository
import ru.zalvitia.smartstaff.repositories.chat.StaffForTopicRepository

class ChatMessageInteractor(private val topic: String) {
    companion object {
        /**
         * Each error is logged and the upstream is subscribed again after 5 seconds, because the
         * retry predicate always returns true; the call ends only if the upstream completes or the
         * caller is cancelled.
         */
        suspend fun collectMessages() {
            withContext(Dispatchers.IO) {
                ChatMessageRepository.getMessagesFlow()
                    .onEach { message ->
                        ChatMessageRepository.addMessage(message)

                        // Messages whose topic is not found are still stored, but no topic fields
                        // change.
                        val topic = ChatTopicRepository.getTopic(message.topic)
                        if (topic != null) {
                            var maxLocalDate = topic.lastMessageDate
                            // The date only moves forward: with a stored 100 and a message ts of
                            // 90, the topic keeps 100, so a late older message cannot roll it
                            // back.
                            if (maxLocalDate < message.ts) {
                                maxLocalDate = message.ts
                                ChatTopicRepository.updateLastMessageDate(message.topic, maxLocalDate)
                            }
                            // The cached seq also only grows, and it is compared against the topic
                            // snapshot read above.
                            if (topic.seq < message.seq) {
                                ChatTopicRepository.updateTopicSeqInCache(message.topic, message.seq)
                            }
                        }
                    }
                    .retryWhen { cause, _ ->
                        this@withContext.logError(cause)
                        delay(5000)
                        true
                    }
                    .collect()
            }
        }

        /**
         * If several messages share a topic, associateBy keeps the one that comes last in the
         * list.
         */
        fun getTopicsLastMessagesFlow(inputFlow: Flow<List<MessageEntity>>): Flow<Map<String, MessageEntity>> =
            inputFlow.map { messages -> messages.associateBy { it.topic } }
    }

    init {
        StaffForTopicRepository()
    }

    /**
     * First list holds the negative ids, which are treated as queued local messages; second holds
     * zero and positive server ids.
     */
    private fun List<Int>.partitionIds() = partition { it < 0 }

    /**
     * A user of exactly "usr" or an empty user gives null, so no staff lookup is made for it.
     */
    private fun MessageEntity.staffUsername() = user?.removePrefix("usr")?.ifEmpty { null }

    // Loads messages newer than the last locally stored one up to the topic's seq
    suspend fun loadNewestMessages(nullWhenLoading: Boolean? = false, onlyIfHasMessages: Boolean = true) {
        withContext(Dispatchers.IO) {
            val topicEntity = ChatTopicRepository.getTopic(topic) ?: return@withContext
            // With no local message, either stop or start from 0 so that loading begins at seq 1;
            // the nullWhenLoading flag is passed on as the isReceivedFromSub filter.
            val maxLoadedSeq = ChatMessageRepository.getLastMessage(
                topic = topicEntity.topic,
                isReceivedFromSub = nullWhenLoading
            )?.seq ?: if (onlyIfHasMessages) return@withContext else 0

            // Example: local max seq 40 and topic seq 45 request messages from 41 with no limit;
            // equal values mean nothing is loaded.
            if (maxLoadedSeq != topicEntity.seq) {
                ChatMessageRepository.loadMessages(
                    topic = topicEntity.topic,
                    since = maxLoadedSeq + 1,
                    limit = Int.MAX_VALUE
                )
            }
        }
    }

    suspend fun deleteMessages(ids: List<Int>) {
        withContext(Dispatchers.IO) {
            val (tmpIds, serverIds) = ids.partitionIds()
            if (tmpIds.isNotEmpty())
                ChatMessageQueueRepository.delete(tmpIds)
            if (serverIds.isNotEmpty())
                ChatMessageRepository.deleteMessages(topic, serverIds)
        }
    }

    suspend fun getMessage(id: Int): MessageEntity? = withContext(Dispatchers.IO) {
        getMessages(listOf(id)).firstOrNull()
    }

    suspend fun getMessageWithStaff(
        id: Int,
        staffForTopicRepository: StaffForTopicRepository
    ): Pair<MessageEntity, StaffDbModel?>? {
        return getMessagesWithStaff(listOf(id), staffForTopicRepository)[id]
    }

    suspend fun getMessages(ids: List<Int>): List<MessageEntity> = withContext(Dispatchers.IO) {
        val (tmpIds, serverIds) = ids.partitionIds()
        // Queued messages come first in the result, followed by the server ones.
        ChatMessageQueueRepository.getMessages(tmpIds) +
        ChatMessageRepository.getMessages(topic, serverIds)
    }

    fun getMessagesFlow(): Flow<List<MessageEntity>> {
        val currentTopic = topic

        return combine(
            ChatMessageRepository.getMessagesFlow(currentTopic),
            ChatMessageQueueRepository.getMessagesFlow(currentTopic),
            ChatDownloadLargeFileQueueRepository.filesFlow
        ) { messages, queuedMessages, downloadingFiles ->
            val dbMessages = messages.map { message ->
                val fileState = downloadingFiles[message.file?.id ?: message.audio?.id]

                if (fileState == null) {
                    message
                } else {
                    // Only a download error changes the status, to ERROR; any other state keeps
                    // the message's own status.
                    val newStatus = if (fileState.state is FileStateEntity.DownloadingError) {
                        MessageStatusEntity.ERROR
                    } else {
                        message.status
                    }

                    // The state replaces audio when the message has no file, otherwise it replaces
                    // file.
                    if (message.file == null) {
                        message.copy(status = newStatus, audio = fileState)
                    } else {
                        message.copy(status = newStatus, file = fileState)
                    }
                }
            }

            // Удаляем из очереди сообщения, которые уже пришли от сервера
            val dbTmpIds = dbMessages.map { it.tmpId }
            val toDeleteTmpIds = mutableListOf<String>()
            // A queued message whose tmpId is already among the stored ones is hidden here and
            // gathered for deletion from the queue.
            val remainingMessages = queuedMessages.filter { queuedMessage ->
                val found = dbTmpIds.contains(queuedMessage.tmpId)

                if (found) {
                    queuedMessage.tmpId?.let { toDeleteTmpIds.add(it) }
                }

                !found
            }
            // Runs on every combined emission, even when the list is empty.
            ChatMessageQueueRepository.deleteAll(toDeleteTmpIds)

            // Queued messages, in reversed order, go ahead of the stored ones.
            remainingMessages.reversed() + dbMessages
        }
            .flowOn(Dispatchers.IO)
    }

    suspend fun getMessagesWithStaff(
        ids: List<Int>,
        staffForTopicRepository: StaffForTopicRepository
    ): Map<Int, Pair<MessageEntity, StaffDbModel?>> {
        return withContext(Dispatchers.IO) {
            val messages = getMessages(ids)

            val staffUsers = messages.mapNotNull { message ->
                message.staffUsername()
            }

            // All usernames are resolved in one batch; a message without a username, or one not
            // found, is paired with null.
            val staffForTopics = staffForTopicRepository.loadStaffs(staffUsers)
            messages.map { message ->
                message to message.staffUsername()?.let { username ->
                    staffForTopics[username]
                }
            }.associateBy { it.first.seq }
        }
    }
}
