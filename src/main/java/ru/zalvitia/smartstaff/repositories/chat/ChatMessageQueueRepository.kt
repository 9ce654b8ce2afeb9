/*
 * Keeps an in-memory queue of outgoing draft messages in a single MutableStateFlow, pairing each
 * draft with a MessageEntity built from it. Writers replace the whole list in a compare-and-set
 * loop. Each concurrent add, update or delete therefore retries on a fresh snapshot instead of
 * overwriting another. Readers either observe the list as flows filtered by status or topic, or
 * read the current snapshot directly by tmpId or seq.
 */
package ru.zalvitia.smartstaff.repositories.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import ru.zalvitia.smartstaff.interactors.chat.models.DraftMessage
import ru.zalvitia.smartstaff.interactors.chat.models.MessageEntity
import ru.zalvitia.smartstaff.interactors.chat.models.MessageStatusEntity

internal object ChatMessageQueueRepository {

    /**
     * The list is immutable and replaced as a whole on each change; every write rebuilds the
     * entity from the draft so both halves stay in step.
     */
    private val queue = MutableStateFlow(listOf<Pair<DraftMessage, MessageEntity>>())

    fun getMessagesFlow(
        vararg statuses: MessageStatusEntity
    ): Flow<List<DraftMessage>> = (
        queue.map { list -> list.filter { statuses.contains(it.first.status) }.map { it.first } }
        )

    /**
     * distinctUntilChanged skips emissions when changes elsewhere in the queue leave this topic's
     * entries equal.
     */
    fun getMessagesFlow(
        topic: String
    ): Flow<List<MessageEntity>> = (
            queue.map { list -> list.filter { it.second.topic == topic } }
           .distinctUntilChanged().map { list -> list.map { it.second } }
        )

    fun get(tmpId: String) : DraftMessage? =
        queue.value.firstOrNull { it.first.tmpId == tmpId }?.first

    fun add(message: DraftMessage) {
        queue.apply {
            do {
                val oldValue = value
                // If another caller changed the value meanwhile, compareAndSet fails and the
                // append is recomputed from the new snapshot.
                val newValue = oldValue + (message to MessageEntity.fromDraft(message, null))
            } while (!compareAndSet(oldValue, newValue))
        }
    }

    fun update(messageTmpId: String, update: (DraftMessage) -> DraftMessage) {
        queue.apply {
            do {
                val oldValue = value
                // The update lambda may run more than once when the loop retries, and no match
                // leaves the list unchanged; the rebuilt entity keeps the previous entry's seq.
                val newValue = oldValue.map { msg ->
                    if (msg.first.tmpId == messageTmpId) update(msg.first)
                        .let { newMsg -> msg.copy(first = newMsg, second = MessageEntity.fromDraft(newMsg, msg.second.seq)) }
                    else msg
                }
            } while (!compareAndSet(oldValue, newValue))
        }
    }

    fun changeStatus(tmpId: String, status: MessageStatusEntity) {
        update(tmpId) { it.withStatus(status) }
    }

    fun delete(tmpId: String) = deleteAll(listOf(tmpId))

    fun deleteAll(tmpIdList: List<String>) {
        queue.apply {
            do {
                val oldValue = value
                val newValue = oldValue
                    .toMutableList()
                    .apply {
                        // Matches on the entity's tmpId, while get matches on the draft's tmpId.
                        removeIf { message ->
                            tmpIdList.contains(message.second.tmpId)
                        }
                    }
            } while (!compareAndSet(oldValue, newValue))
        }
    }

    fun delete(tmpSeqList: List<Int>) {
        queue.apply {
            do {
                val oldValue = value
                val newValue = oldValue
                    .toMutableList()
                    .apply {
                        removeIf { message ->
                            tmpSeqList.contains(message.second.seq)
                        }
                    }
            } while (!compareAndSet(oldValue, newValue))
        }
    }

    fun getMessages(
        messageSeqList: List<Int>
    ): List<MessageEntity> = (
        messageSeqList.sorted().let { seqList ->
            queue.value.filter { entry -> seqList.binarySearch(entry.second.seq) >= 0 }.map { it.second }
        }
    )
}
