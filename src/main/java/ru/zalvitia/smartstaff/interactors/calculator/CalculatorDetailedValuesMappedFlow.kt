/*
 * Adapts a flow of network form models into a flow of presentation models. Each collect maps the
 * items lazily through its own mapping collector.
 */
package ru.zalvitia.smartstaff.interactors.calculator

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowFormNetworkModel
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel

class CalculatorDetailedValuesMappedFlow(private val upstream: Flow<WorkflowFormNetworkModel>) :
    Flow<WorkflowFormPresentationModel> {

    override suspend fun collect(collector: FlowCollector<WorkflowFormPresentationModel>) {
        upstream.collect(CalculatorDetailedValuesMappingCollector(collector))
    }
}
