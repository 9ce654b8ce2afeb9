/*
 * Sits between the database flow and the downstream collector, converting each emitted list with
 * mapTopics before passing it on.
 */
package ru.zalvitia.smartstaff.repositories.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity
import app.chat.db.TopicDbModel

class P2pTopicsMapCollector(
    private val downstream : FlowCollector<List<TopicEntity>>,
    private val mapper : TopicEntity.Companion
) : FlowCollector<List<TopicDbModel>> {
    override suspend fun emit(value: List<TopicDbModel>) {
        downstream.emit(mapper.mapTopics(value))
    }
}
