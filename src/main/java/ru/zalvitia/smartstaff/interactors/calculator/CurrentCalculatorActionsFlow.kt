/*
 * Turns a flow of workflow network models into a flow of action-list presentation models. Each
 * element is converted by CurrentCalculatorActionsFlowCollector as upstream emits it.
 */
package ru.zalvitia.smartstaff.interactors.calculator

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.data.api.model.workflow.CalculatorWorkflowNetworkModel
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionRepresentationListPresentationModel

class CurrentCalculatorActionsFlow(
    private val upstream: Flow<CalculatorWorkflowNetworkModel>,
) : Flow<CalculatorActionRepresentationListPresentationModel> {
    override suspend fun collect(collector: FlowCollector<CalculatorActionRepresentationListPresentationModel>) {
        // Each call to collect starts a fresh collection of upstream, so separate collectors share
        // nothing.
        upstream.collect(CurrentCalculatorActionsFlowCollector(collector))
    }
}
