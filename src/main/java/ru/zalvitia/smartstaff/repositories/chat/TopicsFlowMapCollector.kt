/*
 * Receives lists of topic rows, converts each whole list with mapTopics and passes the result
 * downstream.
 */
package ru.zalvitia.smartstaff.repositories.chat

import kotlinx.coroutines.flow.FlowCollector
import app.chat.db.TopicDbModel
import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity

internal class TopicsFlowMapCollector(
    private val collector: FlowCollector<List<TopicEntity>>,
    private val mapper: TopicEntity.Companion
) : FlowCollector<List<TopicDbModel>> {
    /**
     * Runs in the upstream's collecting coroutine, and an exception from mapTopics or from the
     * downstream emit propagates back upstream.
     */
    override suspend fun emit(value: List<TopicDbModel>) {
        collector.emit(mapper.mapTopics(value))
    }
}
