/*
 * Connects the chat message cache in the local database, the remote message API and the outgoing
 * queue, and exposes suspend reads and Flows of MessageEntity. Reads fetch MessageDbModel rows
 * from messageDao, look up the current user's max read seq from topicDao, and pass each row
 * through the private createMessageEntity helpers, which substitute a placeholder entity when
 * mapping throws. Suspend work runs in withContext(Dispatchers.IO), and flows use
 * flowOn(Dispatchers.IO). The database-backed flows restart through flatMapLatest whenever
 * ChatUserRepository.myUserFlow emits a new user.
 */
package ru.zalvitia.smartstaff.repositories.chat

import app.chat.db.MessageDbModel
import app.chat.models.DraftMessageApiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.interactors.chat.models.DraftMessage
import ru.zalvitia.smartstaff.interactors.chat.models.MessageEntity
import ru.zalvitia.smartstaff.interactors.chat.models.MessageStatusEntity
import ru.zalvitia.smartstaff.ui.chat.app.ChatApp

object ChatMessageRepository {

    /**
     * Both DAOs are read from SmartStaffDatabase.database once, when the object is first accessed,
     * so the database must be available by then.
     */
    private val messageDao = SmartStaffDatabase.database.messageDao

    private val topicDao = SmartStaffDatabase.database.topicDao

    suspend fun addMessage(message: MessageEntity) {
        withContext(Dispatchers.IO) {
            val dbModel = MessageDbModel.from(message)
            messageDao.insert(dbModel)
        }
    }

    /**
     * Hands the draft to ChatMessageQueueRepository synchronously, with no database or network
     * work here.
     */
    fun addMessageToQueue(message: DraftMessage) {
        ChatMessageQueueRepository.add(message)
    }

    suspend fun deleteCachedMessages(topic: String, deletedMessageSeqList: List<Int>) {
        withContext(Dispatchers.IO) {
            // An empty list returns early, so neither the large-file cache nor the DAO is touched.
            if (deletedMessageSeqList.isEmpty()) {
                return@withContext
            }
            // Cached large files for these seqs are removed before the message rows themselves.
            ChatLargeFilesRepository.deleteInCache(topic, deletedMessageSeqList)
            messageDao.deleteMessages(topic, deletedMessageSeqList)
        }
    }

    suspend fun deleteMessages(topic: String, messageSeqList: List<Int>) {
        withContext(Dispatchers.IO) {
            // If the server call throws, the exception propagates and the cached rows and files
            // are kept.
            ChatApp.api.messageApi.deleteMessages(topic, messageSeqList)

            deleteCachedMessages(topic, messageSeqList)
        }
    }

    suspend fun getLastMessage(topic: String, isReceivedFromSub: Boolean? = false): MessageEntity? {
        return withContext(Dispatchers.IO) {
            // A missing row returns null at once, skipping the read-seq lookup.
            val mes = messageDao.getLastMessage(topic, isReceivedFromSub) ?: return@withContext null
            createMessageEntity(mes)
        }
    }

    suspend fun getMessage(topic: String, seq: Int): MessageEntity? {
        // Wraps the single seq in a list and returns null when no row matches.
        return getMessages(topic, listOf(seq)).firstOrNull()
    }

    suspend fun getMessages(topic: String, seqList: List<Int>): List<MessageEntity> {
        return withContext(Dispatchers.IO) {
            val result = messageDao.getMessages(topic, seqList)
            // The topic overload looks up the read position once for the whole list and skips that
            // lookup for an empty result.
            createMessageEntities(topic, result)
        }
    }

    suspend fun getMessagesCount(topic: String, isReceivedFromSub: Boolean? = false): Int {
        return withContext(Dispatchers.IO) {
            messageDao.getMessageCount(topic, isReceivedFromSub)
        }
    }

    fun getMessagesFlow(topic: String): Flow<List<MessageEntity>> {
        // combine re-emits when either the message rows or the read position changes, and the
        // method reference resolves to the overload taking the list and a read seq.
        return ChatUserRepository.myUserFlow.flatMapLatest { myUser ->
            messageDao.getMessagesFlow(topic).combine(
                flow = topicDao.getMaxReadSeqFlow(myUser, topic),
                transform = ::createMessageEntities
            )
        }.flowOn(Dispatchers.IO)
    }

    suspend fun getOldestMessage(topic: String, isReceivedFromSub: Boolean? = false): MessageEntity? {
        return withContext(Dispatchers.IO) {
            val mes = messageDao.getOldestMessage(topic, isReceivedFromSub) ?: return@withContext null
            createMessageEntity(mes)
        }
    }

    suspend fun getTopicsLastMessages(): List<MessageEntity> {
        return withContext(Dispatchers.IO) {
            // first() takes one snapshot of the combined flow and then stops collecting.
            getTopicsLastMessagesFlow().first()
        }
    }

    fun getTopicsLastMessagesFlow(): Flow<List<MessageEntity>> {
        // Read positions come as a map keyed by topic; a topic absent from the map yields a null
        // read seq for its message.
        return ChatUserRepository.myUserFlow.flatMapLatest { myUser ->
            messageDao.getTopicsLastMessagesFlow().combine(
                flow = topicDao.getTopicsMaxReadSeqFlow(myUser),
                transform = { messages, topicsMaxReadSeq ->
                    messages.map { message ->
                        createMessageEntity(message, topicsMaxReadSeq[message.topic])
                    }
                }
            )
        }.flowOn(Dispatchers.IO)
    }

    suspend fun loadMessages(
        topic: String,
        since: Int? = null,
        before: Int? = null,
        limit: Int? = null
    ): Int {
        return withContext(Dispatchers.IO) {
            // Returns the Int from the API call unchanged; nothing is written to the database
            // here.
            ChatApp.api.messageApi.getMessages(
                topic = topic,
                since = since,
                before = before,
                limit = limit
            )
        }
    }

    suspend fun sendMessage(message: DraftMessage) {
        withContext(Dispatchers.IO) {
            // Publishes straight to the API, bypassing ChatMessageQueueRepository.
            ChatApp.api.messageApi.publishMessage(
                DraftMessageApiModel.from(message)
            )
        }
    }

    fun getMessagesFlow(): Flow<MessageEntity> {
        // Wrapping in flowOf(Unit).flatMapLatest defers reading ChatApp.api.dataFlow until the
        // flow is collected; entities built here get a null read seq.
        return flowOf(Unit).flatMapLatest {
            ChatApp.api.dataFlow
        }.map { dataMessage ->
            MessageDbModel.from(dataMessage)
        }.map { dbModel ->
            MessageEntity.fromMessage(dbModel, ChatUserRepository.isMe(dbModel.user), null)
        }.flowOn(Dispatchers.IO)
    }

    private suspend fun createMessageEntities(topic: String, messages: List<MessageDbModel>): List<MessageEntity> {
        if (messages.isEmpty()) {
            return emptyList()
        }
        // The same read position is used for every message in the list, whoever sent it.
        val topicMaxReadSeq = ChatUserRepository.myUser.let { myUser -> topicDao.getMaxReadSeq(myUser, topic) }
        return createMessageEntities(messages, topicMaxReadSeq)
    }

    private suspend fun createMessageEntity(message: MessageDbModel): MessageEntity {
        // The topic's read position is only looked up for the current user's own messages
        val topicMaxReadSeq = if (ChatUserRepository.isMe(message.user)) {
            topicDao.getMaxReadSeq(ChatUserRepository.myUser, message.topic)
        } else {
            null
        }
        return createMessageEntity(message, topicMaxReadSeq)
    }

    private fun createMessageEntities(messages: List<MessageDbModel>, topicMaxReadSeq: Int?): List<MessageEntity> {
        if (messages.isEmpty()) {
            return emptyList()
        }
        // Output keeps the input order, one entity per row.
        return messages.map { message ->
            createMessageEntity(message, topicMaxReadSeq)
        }
    }

    private fun createMessageEntity(message: MessageDbModel, topicMaxReadSeq: Int?): MessageEntity {
        // Any Throwable from fromMessage is logged and replaced rather than failing the whole list
        // or flow.
        return try {
            MessageEntity.fromMessage(message, ChatUserRepository.isMe(message.user), topicMaxReadSeq)
        } catch (t: Throwable) {
            logError(t)
            // Messages that cannot be mapped are shown as an "unsupported message" placeholder
            val isMy = ChatUserRepository.isMe(message.user)
            // The placeholder keeps topic, seq, tmpId, user and ts from the row, so it sorts where
            // the original would, and is marked DELIVERED and non-drafty.
            MessageEntity(
                topic = message.topic,
                seq = message.seq,
                tmpId = message.tmpId,
                user = message.user,
                ts = message.ts,
                isDrafty = false,
                content = "Не поддерживаемое сообщение. topic: ${message.topic}, seq: ${message.seq}",
                isMine = isMy,
                status = MessageStatusEntity.DELIVERED
            )
        }
    }
}
