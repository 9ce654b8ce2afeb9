/*
 * Maps each workflow network model to a list presentation model and forwards it to the downstream
 * collector, keeping the order of the action representations.
 */
package ru.zalvitia.smartstaff.interactors.calculator

import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.data.api.model.workflow.CalculatorWorkflowNetworkModel
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionRepresentationListPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionRepresentationPresentationModel

class CurrentCalculatorActionsFlowCollector(
    private val downstream: FlowCollector<CalculatorActionRepresentationListPresentationModel>,
) : FlowCollector<CalculatorWorkflowNetworkModel> {
    override suspend fun emit(value: CalculatorWorkflowNetworkModel) {
        // Every upstream emission yields exactly one downstream emission. An empty
        // actionRepresentations list still produces an empty list model rather than being skipped.
        downstream.emit(
            CalculatorActionRepresentationListPresentationModel(
                value
                    .actionRepresentations
                    .map { CalculatorActionRepresentationPresentationModel.from(it) }
            )
        )
    }
}
