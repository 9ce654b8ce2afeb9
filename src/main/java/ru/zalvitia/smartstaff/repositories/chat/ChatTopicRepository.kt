/*
 * Keeps the local chat topic cache in step with the chat server. Suspend functions call the server
 * APIs on the IO dispatcher and then update the topic, subscription, message and deleted-topic
 * DAOs. The flow properties turn DAO rows into TopicEntity lists for observers. Loading goes
 * through loadTopicsInternal, which fetches subscriptions, stores topics, caches their last
 * messages and merges subscriptions, in that order. The DAOs are read once from the shared
 * database when the object is first used.
 */
package ru.zalvitia.smartstaff.repositories.chat

import ru.zalvitia.smartstaff.core.utils.extensions.toJpegBytes
import android.util.Base64
import app.chat.db.TopicDeletedDbModel
import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.data.db.dao.chat.ChatMessageDao
import ru.zalvitia.smartstaff.data.db.dao.chat.SubscriptionDao
import ru.zalvitia.smartstaff.data.db.dao.chat.TopicDao
import ru.zalvitia.smartstaff.data.db.dao.chat.TopicDeletedDao
import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity
import ru.zalvitia.smartstaff.ui.chat.app.ChatApp
import java.util.Date
import app.chat.db.MessageDbModel
import app.chat.db.SubscriptionDbModel
import app.chat.db.TopicDbModel

object ChatTopicRepository {
    private const val TOPICS_CHUNK_SIZE: Int = 64
    internal val topicDao: TopicDao = SmartStaffDatabase.database.topicDao
    private val subDao: SubscriptionDao = SmartStaffDatabase.database.subscriptionDao
    internal val topicDeletedDao: TopicDeletedDao = SmartStaffDatabase.database.topicDeletedDao
    private val messageDao: ChatMessageDao = SmartStaffDatabase.database.messageDao

    /**
     * throwIfAlreadyAttached is passed on to the API unchanged.
     */
    suspend fun attachToTopic(topic: String, throwIfAlreadyAttached: Boolean = true) =
        withContext(Dispatchers.IO) {
            ChatApp.api.topicApi.attachToTopic(
                topic = topic,
                throwIfAlreadyAttached = throwIfAlreadyAttached
            )
        }

    suspend fun attachToTopicMe(throwIfAlreadyAttached: Boolean = true) =
        withContext(Dispatchers.IO) {
            ChatApp.api.topicApi.attachToTopicMe(throwIfAlreadyAttached = throwIfAlreadyAttached)
        }

    suspend fun createGroupTopic(
        topic: String, topicName: String,
        encodedPhoto: String?, photoType: String?
    ) = withContext(Dispatchers.IO) {
        val networkModel = ChatApp.api.topicApi.createTopic(
            topic = topic, topicName = topicName, encodedPhoto = encodedPhoto, photoType = photoType
        )
        // Gives the topic name from the ctrl part of the server reply, or null when the reply or
        // any link in that chain is null.
        networkModel?.ctrl?.topic
    }

    suspend fun deleteTopic(topic: String) {
        withContext(Dispatchers.IO) {
            ChatApp.api.topicApi.deleteTopic(topic)
            // The cached row is removed only after the server delete returns; if that call throws,
            // the topic stays in the cache.
            topicDao.deleteByTopic(listOf(topic))
        }
    }

    suspend fun deleteTopics(topics: List<String>): List<String> = withContext(Dispatchers.IO) {
        // Topics are deleted one after another, and onEach returns the input list, so the result
        // is the requested names, not the confirmed ones. If one delete throws, the later topics
        // are not processed and the earlier ones stay deleted.
        topics.onEach { topic -> this@ChatTopicRepository.deleteTopic(topic) }
    }

    suspend fun deleteTopicsFromCache(topics: List<String>) {
        withContext(Dispatchers.IO) {
            // Only local rows are removed here; no server call is made.
            topicDao.deleteByTopic(topics)
        }
    }

    /**
     * Holds rows with isGroup = false. Each read of the getter builds a new flow, and the mapping
     * runs on IO.
     */
    val p2pTopicsFlow: Flow<List<TopicEntity>>
        get() = topicDao.getTopicsFlow(isGroup = false)
            .map { topics -> TopicEntity.mapTopics(topics) }
            .flowOn(Dispatchers.IO)

    suspend fun getTopic(topic: String): TopicEntity? = withContext(Dispatchers.IO) {
        // The row is wrapped in a one-element list to reuse the list mapper, and the first result
        // is taken. Gives null when no row is cached.
        topicDao.getTopic(topic)?.let { TopicEntity.mapTopics(listOf(it)).first() }
    }

    /**
     * filterNotNull drops emissions while the row is absent, so collectors get nothing until the
     * topic exists, instead of a null.
     */
    fun getTopicFlow(topic: String): Flow<TopicEntity> = topicDao.getTopicFlow(topic)
        .filterNotNull()
        .map { topicDbModel -> TopicEntity.mapTopics(listOf(topicDbModel)).first() }
        .flowOn(Dispatchers.IO)

    val topicsFlow: Flow<List<TopicEntity>>
        get() = topicDao.getTopicsFlow()
            .map { topics -> TopicEntity.mapTopics(topics) }
            .flowOn(Dispatchers.IO)

    /**
     * Detaches from the topic; the user stays subscribed, so the cached topic stays.
     */
    suspend fun leaveTopic(topic: String) {
        withContext(Dispatchers.IO) {
            ChatApp.api.topicApi.leaveTopic(topic)
        }
    }

    suspend fun loadTopic(topic: String): TopicEntity? = withContext(Dispatchers.IO) {
        // A single-topic load passes shouldMerge = true, so TopicDao.merge is used; a full list
        // load goes through synchronize.
        loadTopicsInternal(topic = topic, shouldMerge = true).firstOrNull()
    }

    suspend fun loadTopics(limit: Int? = null): List<TopicEntity> = withContext(Dispatchers.IO) {
        loadTopicsInternal(limit = limit)
    }

    internal suspend fun loadTopicsInternal(
        limit: Int? = null,
        topic: String? = null,
        shouldMerge: Boolean = false
    ): List<TopicEntity> {
        val subscriptions = ChatApp.api.subApi.getSubscriptions(limit = limit, topic = topic)
        // Subscriptions that TopicDbModel.from maps to null are dropped, so topicsEntities can be
        // shorter than subscriptions.
        val topicsEntities = subscriptions.mapNotNull(TopicDbModel.Companion::from)
        if (shouldMerge) topicDao.merge(topicsEntities)
        else topicDao.synchronize(topicsEntities)
        // Last messages are cached as received from the subscription list, and only for topics
        // that were stored above
        messageDao.insertAllOrIgnore(
            message = subscriptions.mapNotNull { sub ->
                if (sub.topic == null) null
                else sub.lastMessage?.copy(
                    topic = sub.topic,
                    from = sub.lastMessage.from?.trim()
                )
            }.filter { message -> topicsEntities.find { topic -> topic.topic == message.topic } != null }
                .map {
                    // For example, with subscriptions for topics A and B where only A gives a
                    // TopicDbModel, only A's last message is written. Sender names are trimmed
                    // first.
                    MessageDbModel.Companion.from(it).copy(isReceivedFromSub = true)
                }
        )
        // Subscriptions are stored for the current user from ChatUserRepository; those that map to
        // null are skipped.
        subDao.merge(subscriptions.mapNotNull {
            SubscriptionDbModel.Companion.from(
                user = ChatUserRepository.myUser, subscription = it
            )
        })
        // The result is built from the rows just fetched, not re-read from the database.
        return topicsEntities.map {
            TopicEntity(
                it.topic, it.fn, it.isOnline, it.avatarData, it.avatarRef,
                it.seq, it.seen, it.isPinned, it.lastMessageDate
            )
        }
    }

    suspend fun pin(topic: String, isPinned: Boolean) {
        withContext(Dispatchers.IO) {
            // The server starred flag is set first; the local pin is written only if that call
            // returns.
            ChatApp.api.topicDescApi.updateStarred(topic, isPinned)
            topicDao.pin(topic, isPinned)
        }
    }

    suspend fun setIsDeleted(topic: String, isDeleted: Boolean) {
        withContext(Dispatchers.IO) {
            // The deleted flag is kept only locally; the server is not called.
            topicDeletedDao.merge(TopicDeletedDbModel(topic, isDeleted))
        }
    }

    suspend fun setSeenTime(topic: String, date: Date?) {
        withContext(Dispatchers.IO) {
            // A null date is passed on to the DAO as is.
            topicDao.setSeenTime(topic, date)
        }
    }

    suspend fun setTopicIsOnlineInCache(topic: String, isOnline: Boolean) {
        withContext(Dispatchers.IO) {
            topicDao.updateIsOnline(topic, isOnline)
        }
    }

    suspend fun updateLastMessageDate(topic: String, date: Date) {
        withContext(Dispatchers.IO) {
            topicDao.updateLastMessageDate(topic, date)
        }
    }

    suspend fun updateTopicData(
        topic: String,
        topicName: String,
        photo: Bitmap,
        photoType: String
    ) {
        withContext(Dispatchers.IO) {
            // The bitmap is encoded as JPEG at quality 100, then as Base64 with DEFAULT flags,
            // which adds line breaks. This method writes nothing to the cache.
            ChatApp.api.topicApi.updateTopicData(topic, topicName, Base64.encodeToString(photo.toJpegBytes(100), Base64.DEFAULT), photoType)
        }
    }

    suspend fun updateTopicSeqInCache(topic: String, seq: Int) {
        withContext(Dispatchers.IO) {
            // Updates the cache only; the server is not called.
            topicDao.updateSeq(topic, seq)
        }
    }
}
