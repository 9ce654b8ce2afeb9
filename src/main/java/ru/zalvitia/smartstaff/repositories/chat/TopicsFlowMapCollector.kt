package ru.zalvitia.smartstaff.repositories.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity

internal class TopicsFlowMapCollector(
    private val collector: FlowCollector<List<TopicEntity>>,
    private val mapper: TopicEntity.TopicMapper
) : FlowCollector<List<TopicEntity>> {
    /**
     * Suspends until downstream has handled the mapped list, so a slow collector holds up
     * upstream.
     */
    override suspend fun emit(value: List<TopicEntity>) {
        collector.emit(mapper.mapTopics(value))
    }
}
