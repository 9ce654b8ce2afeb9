/*
 * Turns a flow of nullable cached topics into a flow of nullable TopicEntity values, leaving each
 * conversion to TopicFlowCollector.
 */
package ru.zalvitia.smartstaff.repositories.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity
import app.chat.db.TopicDbModel

class TopicFlow(
    private val upstream : Flow<TopicDbModel?>
) : Flow<TopicEntity?> {
    override suspend fun collect(collector: FlowCollector<TopicEntity?>) = upstream.collect(
        TopicFlowCollector(collector)
    )
}
