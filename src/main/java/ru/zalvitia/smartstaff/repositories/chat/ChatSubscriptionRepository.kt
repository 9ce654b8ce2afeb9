/*
 * Keeps a local subscription cache, reached through the database's subscriptionDao, in step with
 * the remote chat subscription API, and exposes cached rows as SubscriptionEntity values. Reads
 * come only from the DAO and run on Dispatchers.IO. Writes that change membership or access call
 * the API first and then the cache, so an API call that throws leaves the cache unchanged. The
 * "my" variants depend on ChatUserRepository: flows follow myUserFlow, while one-shot calls read
 * myUser at call time.
 */
package ru.zalvitia.smartstaff.repositories.chat

import app.chat.db.SubscriptionDbModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.interactors.chat.models.AccessControlEntity
import ru.zalvitia.smartstaff.interactors.chat.models.SubscriptionEntity
import ru.zalvitia.smartstaff.ui.chat.app.ChatApp

object ChatSubscriptionRepository {
    /**
     * Fetched once, when this object is first touched, so the database must already be available
     * by then.
     */
    private val subDao = SmartStaffDatabase.database.subscriptionDao

    fun getSubscriptionsFlow(topic: String): Flow<List<SubscriptionEntity>> {
        return subDao.getSubscriptionsFlow(topic = topic).map { SubscriptionEntity.mapSubscriptions(it) }.flowOn(Dispatchers.IO)
    }

    fun getAllSubscriptionsFlow(): Flow<List<SubscriptionEntity>> {
        return subDao.getSubscriptionsFlow().map { SubscriptionEntity.mapSubscriptions(it) }.flowOn(Dispatchers.IO)
    }

    suspend fun updateReadInCache(topic: String, read: Int, user: String? = null) {
        withContext(Dispatchers.IO) {
            // With user left null, the current user's own read marker is the one updated.
            subDao.updateRead(topic, user ?: ChatUserRepository.myUser, read)
        }
    }

    suspend fun setSubscriberIsOnlineInCache(topic: String, user: String, isOnline: Boolean) {
        withContext(Dispatchers.IO) {
            subDao.updateIsOnline(topic, user, isOnline)
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun getMySubscriptionFlow(topic: String): Flow<SubscriptionEntity?> {
        // flatMapLatest cancels the previous user's query whenever myUserFlow emits, so rows of a
        // former user never reach collectors after a switch.
        return ChatUserRepository.myUserFlow.flatMapLatest { user ->
            subDao.getSubscriptionsFlow(topic, user)
        }.map { subs ->
            subs.firstOrNull()?.let { sub ->
                SubscriptionEntity(sub.topic, sub.user, AccessControlEntity(sub.mode), sub.read, sub.isOnline)
            }
        }.flowOn(Dispatchers.IO)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun getMySubscriptionsFlow(): Flow<List<SubscriptionEntity>> {
        return ChatUserRepository.myUserFlow.flatMapLatest { user ->
            subDao.getSubscriptionsFlow(user = user)
        }.map { subs ->
            SubscriptionEntity.mapSubscriptions(subs)
        }.flowOn(Dispatchers.IO)
    }

    suspend fun getMySubscription(topic: String): SubscriptionEntity? {
        return withContext(Dispatchers.IO) {
            // Uses myUser as it is at call time; a later user change does not affect this result.
            SubscriptionEntity.mapSubscriptions(subDao.getSubscriptions(topic, ChatUserRepository.myUser)).firstOrNull()
        }
    }

    private suspend fun addUserToTopic(topic: String, userChatId: String) {
        withContext(Dispatchers.IO) {
            ChatApp.api.subApi.updateSubscription(topic, null, userChatId)
        }
    }

    suspend fun addMembersToTopic(topic: String, membersChatIds: List<String>) {
        val jobs = ArrayList<Job>()
        // coroutineScope waits for every launched call, and if one throws, the others are
        // cancelled and the exception propagates. An empty list makes no API calls.
        coroutineScope {
            membersChatIds.forEach { userId ->
                jobs.add(launch { addUserToTopic(topic, userId) })
            }
        }
        // All jobs are already complete here, because coroutineScope returned only after its
        // children finished.
        jobs.joinAll()
    }

    //AccessControl
    suspend fun changeAccessControl(topic: String, mode: String) {
        withContext(Dispatchers.IO) {
            ChatApp.api.subApi.updateSubscription(topic, mode)
            // Update cache
            subDao.updateMode(topic, ChatUserRepository.myUser, mode)
        }
    }

    suspend fun deleteSubscription(topic: String, userChatId: String) {
        withContext(Dispatchers.IO) {
            ChatApp.api.subApi.deleteSubscription(topic, userChatId)
            // Runs after the server delete succeeds; a failure there keeps the cached row.
            subDao.delete(topic, userChatId)
        }
    }

    suspend fun loadSubscribers(topic: String) {
        withContext(Dispatchers.IO) {
            ChatApp.api.subApi.getSubscribers(
                topic
            ).map {
                SubscriptionDbModel.fromSubscriber(topic, it)
            }.filterNotNull().let {
                subDao.synchronize(it)
            }
        }
    }

    suspend fun loadSubscriber(topic: String, user: String) {
        withContext(Dispatchers.IO) {
            // If the server returns no subscriber, or fromSubscriber gives null, the cached row for this
            // topic and user is deleted instead of merged.
            ChatApp.api.subApi.getSubscriber(topic, user)
                ?.let {
                    SubscriptionDbModel.fromSubscriber(topic, it)
                }
                ?.let {
                    // A single converted row is merged as a one-element list.
                    subDao.merge(listOf(it))
                } ?: subDao.delete(topic, user)
        }
    }
}
