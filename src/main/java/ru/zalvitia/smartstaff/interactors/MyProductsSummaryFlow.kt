/*
 * A hand-written map operator: collecting it collects the upstream through a
 * MyProductsSummaryCollector, so every network form reaches the caller converted by the companion.
 */
package ru.zalvitia.smartstaff.interactors

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowFormNetworkModel
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel

class MyProductsSummaryFlow(
    private val upstream: Flow<WorkflowFormNetworkModel>,
    private val companion: WorkflowFormPresentationModel.Companion
) : Flow<WorkflowFormPresentationModel> {
    /**
     * Nothing is read from upstream until collect is called, and each call collects upstream anew.
     */
    override suspend fun collect(collector: FlowCollector<WorkflowFormPresentationModel>) {
        upstream.collect(MyProductsSummaryCollector(collector, companion))
    }
}
