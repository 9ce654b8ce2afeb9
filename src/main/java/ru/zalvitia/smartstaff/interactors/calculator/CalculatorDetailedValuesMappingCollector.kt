/*
 * Maps each incoming network form model to a presentation model and passes it on. This works the
 * same way as the card-details mapping collector.
 */
package ru.zalvitia.smartstaff.interactors.calculator

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowFormNetworkModel
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel

class CalculatorDetailedValuesMappingCollector<T>(private val downstream: FlowCollector<WorkflowFormPresentationModel>) :
    FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Values of any type other than WorkflowFormNetworkModel make this cast throw.
        val viewModel =
            WorkflowFormPresentationModel.from(value as WorkflowFormNetworkModel)
        downstream.emit(viewModel)
    }
}
