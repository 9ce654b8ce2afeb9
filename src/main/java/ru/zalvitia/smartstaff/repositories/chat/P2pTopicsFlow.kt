/*
 * Turns a flow of cached topic lists into a flow of TopicEntity lists, converting each list with
 * the given companion's mapper.
 */
package ru.zalvitia.smartstaff.repositories.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity
import app.chat.db.TopicDbModel

class P2pTopicsFlow(
    private val upstream : Flow<List<TopicDbModel>>,
    private val mapper : TopicEntity.Companion
) : Flow<List<TopicEntity>> {
    override suspend fun collect(collector: FlowCollector<List<TopicEntity>>) {
        // The upstream starts only when this flow is collected, and each list is converted as it
        // arrives.
        upstream.collect(P2pTopicsMapCollector(collector, mapper))
    }
}
