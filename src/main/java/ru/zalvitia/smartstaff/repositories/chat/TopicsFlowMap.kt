/*
 * Turns a flow of topic database rows into a flow of topic entities by wrapping each downstream
 * collector in a converting collector.
 */
package ru.zalvitia.smartstaff.repositories.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.chat.db.TopicDbModel
import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity

// Flow that passes every list emitted upstream through the topic mapper.
internal class TopicsFlowMap(
    private val upstream: Flow<List<TopicDbModel>>,
    private val mapper: TopicEntity.Companion
) : Flow<List<TopicEntity>> {
    /**
     * Nothing is cached here, so every collect call subscribes upstream anew through a new
     * TopicsFlowMapCollector.
     */
    override suspend fun collect(
        collector: FlowCollector<List<TopicEntity>>
    ) = upstream.collect(TopicsFlowMapCollector(collector, mapper))
}
