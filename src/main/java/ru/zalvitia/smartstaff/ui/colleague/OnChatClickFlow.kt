/*
 * Cold flow that gives toolbar previews for one colleague by collecting the topic source through
 * OnChatClickCollector. There is no buffering and no extra coroutine, so previews are emitted in
 * the collector's own context as topics arrive.
 */
package ru.zalvitia.smartstaff.ui.colleague

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPreviewPresentationModel

private class OnChatClickFlow(
    private val source: Flow<TopicEntity>,
    private val colleague: EmployeeNetworkModel,
) : Flow<ToolbarPreviewPresentationModel> {
    override suspend fun collect(collector: FlowCollector<ToolbarPreviewPresentationModel>) =
        source.collect(OnChatClickCollector(collector, colleague))
}
