/*
 * Coordinates chat topic actions by combining the topic, subscription, task, message and staff
 * repositories, and all but the last function switch to the IO dispatcher. Deletion has two
 * phases. scheduleTopicDeletion queues background work and flags the topic as deleted, and
 * cancelTopicDeletion undoes both. deleteTopic removes the topic and cancels any queued work. The
 * attach helpers attach to a topic, do some work and then leave, and they also leave when that
 * work fails.
 */
package ru.zalvitia.smartstaff.interactors.chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

import ru.zalvitia.smartstaff.data.chat.ChatHttpException
import ru.zalvitia.smartstaff.interactors.chat.models.AccessControlEntity
import ru.zalvitia.smartstaff.interactors.chat.models.TopicPreviewEntity
import ru.zalvitia.smartstaff.repositories.chat.ChatMessageRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatSubscriptionRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatTopicRepository
import ru.zalvitia.smartstaff.repositories.chat.ChatTopicTasksRepository
import ru.zalvitia.smartstaff.repositories.chat.StaffForTopicRepository

//todo test
object ChatTopicInteractor {
    /**
     * Reverses scheduleTopicDeletion by cancelling the queued deletion work and then clearing the
     * deleted flag.
     */
    suspend fun cancelTopicDeletion(topic: String) = withContext(Dispatchers.IO) {
        ChatTopicTasksRepository.cancelDeleteTopicWork(topic)
        ChatTopicRepository.setIsDeleted(topic, false)
    }

    suspend fun deleteTopic(topic: String) = withContext(Dispatchers.IO) {
        ChatTopicRepository.deleteTopic(topic)
        ChatTopicTasksRepository.cancelDeleteTopicWork(topic)
    }

    suspend fun getTopicPreview(
        topic: String,
        staffForTopicRepository: StaffForTopicRepository,
    ): TopicPreviewEntity {
        return withContext(Dispatchers.IO) {
            // Topics that start with "grp" are groups and need no staff lookup, so their preview
            // has a null staff.
            val isGroup = topic.startsWith("grp")
            val entity = ChatTopicRepository.getTopic(topic)
            if (isGroup) {
                return@withContext TopicPreviewEntity(topic, entity, null)
            }

            // removePrefix returns the string unchanged when the prefix is absent, so "abc" yields
            // staffId "abc". Only an empty remainder, as with topic "usr" or "", throws.
            val staffId = topic.removePrefix("usr").ifEmpty { null }
                ?: throw kotlin.IllegalArgumentException("$topic is not p2p topic")

            val staff = staffForTopicRepository.loadStaffs(listOf(staffId))

            // The staff field is null when loadStaffs returns no entry for staffId.
            return@withContext TopicPreviewEntity(
                topic,
                entity,
                staff[staffId]
            )
        }
    }

    suspend fun muteTopic(topic: String, mute: Boolean) = withContext(Dispatchers.IO) {
        // Throws IllegalArgumentException when there is no own subscription for the topic.
        val sub = requireNotNull(ChatSubscriptionRepository.getMySubscription(topic))

        // copy the current mode and toggle the 'P' (notifications) flag
        val acs = AccessControlEntity()
            .let {
                sub.mode.flags.copyInto(it.flags)
                // 'P' is at index 3 of "JRWPASDO". Muting writes the NUL char into flags[3], and
                // unmuting writes 'P' there. All other flags keep the copied values.
                var p = "JRWPASDO".indexOf('P')
                it.flags[p] = if (mute) 0.toChar() else 'P'
                it
            }
            .asString()

        try {
            ChatSubscriptionRepository.changeAccessControl(topic, acs)
        } catch (e: ChatHttpException) {
            // On an HTTP failure, reloads the topic before rethrowing the error.
            ChatTopicRepository.loadTopic(topic)
            throw e
        }
    }

    suspend fun pinTopic(topic: String, pin: Boolean) = withContext(Dispatchers.IO) {
        ChatTopicRepository.pin(topic, pin)
    }

    /**
     * Schedules the topic deletion work and marks the topic as deleted.
     */
    suspend fun scheduleTopicDeletion(topic: String) = withContext(Dispatchers.IO) {
        ChatTopicTasksRepository.scheduleDeleteTopicWork(topic)
        ChatTopicRepository.setIsDeleted(topic, true)
    }

    suspend fun attachToTopicWithSmartLeaving(
        topic: String,
        block: suspend () -> Unit,
    ) = withContext(Dispatchers.IO) {
        // The later leaveTopic calls run only when this returned true.
        val attached = ChatTopicRepository.attachToTopic(topic, false)

        try {
            block()
        } catch (e: Throwable) {
            if (attached) {
                // NonCancellable lets leaveTopic finish even when the failure is this coroutine's
                // own cancellation.
                withContext(NonCancellable) {
                    ChatTopicRepository.leaveTopic(topic)
                }
            }
            throw e
        }

        if (attached) withContext(NonCancellable) {
            ChatTopicRepository.leaveTopic(topic)
        }
    }

    /**
     * Runs in the caller's context rather than switching to IO.
     */
    suspend fun loadTopicLastMessageIfOffline(topic: String, id: Int) {
        try {
            ChatTopicRepository.attachToTopic(topic)
        } catch (e: ChatHttpException) {
            // A 304 code ends the function without loading messages or leaving.
            if (e.code == 304) {
                return  // todo return message from local db if exists
            } else {
                throw e
            }
        }

        try {
            ChatMessageRepository.loadMessages(topic, id, limit = Int.MAX_VALUE)
        } catch (e: Throwable) {
            // Leaves on any load failure and then rethrows, so each successful attach is followed
            // by one leaveTopic.
            ChatTopicRepository.leaveTopic(topic)
            throw e
        }
        ChatTopicRepository.leaveTopic(topic)
    }
}
