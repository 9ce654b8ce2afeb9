/*
 * Maps each topic to a toolbar preview built from the fixed colleague and that topic. Each preview
 * is emitted straight downstream, one preview for each topic.
 */
package ru.zalvitia.smartstaff.ui.colleague

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.interactors.chat.models.TopicEntity
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPreviewPresentationModel

internal class OnChatClickCollector(
    private val collector: FlowCollector<ToolbarPreviewPresentationModel>,
    private val colleague: EmployeeNetworkModel,
) : FlowCollector<TopicEntity> {
    override suspend fun emit(value: TopicEntity) =
        collector.emit(ToolbarPreviewPresentationModel.from(colleague, value))
}
