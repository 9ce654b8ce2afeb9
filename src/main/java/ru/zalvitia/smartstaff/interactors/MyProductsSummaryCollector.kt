/*
 * Sits between an upstream flow of workflow-form network models and a downstream collector,
 * converting each value with the companion's from.
 */
package ru.zalvitia.smartstaff.interactors

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowFormNetworkModel
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel

class MyProductsSummaryCollector(
    private val downstream: FlowCollector<WorkflowFormPresentationModel>,
    private val companion: WorkflowFormPresentationModel.Companion
) : FlowCollector<WorkflowFormNetworkModel> {
    /**
     * Suspends until the downstream has handled the converted value, so upstream waits for each
     * value in turn.
     */
    override suspend fun emit(value: WorkflowFormNetworkModel) {
        val summary = companion.from(value)
        downstream.emit(summary)
    }
}
