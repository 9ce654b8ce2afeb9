/*
 * Copies each cached topic into a TopicEntity field by field and forwards it downstream, so every
 * upstream value produces exactly one downstream emission.
 */
package ru.zalvitia.smartstaff.repositories.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity
import app.chat.db.TopicDbModel

class TopicFlowCollector(
    private val downstream : FlowCollector<TopicEntity?>
) : FlowCollector<TopicDbModel?> {
    override suspend fun emit(value: TopicDbModel?) = downstream.emit(
        value?.let { topic ->
            TopicEntity(
                topic = topic.topic,
                fn = topic.fn,
                isOnline = topic.isOnline,
                avatarData = topic.avatarData,
                avatarRef = topic.avatarRef,
                seq = topic.seq,
                seen = topic.seen,
                isPinned = topic.isPinned,
                lastMessageDate = topic.lastMessageDate
            )
        }
    )
}
