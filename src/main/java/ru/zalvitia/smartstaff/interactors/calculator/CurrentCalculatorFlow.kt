/*
 * Turns a flow of main calculator network models into presentation models, handing each element's
 * conversion to CurrentCalculatorFlowCollector.
 */
package ru.zalvitia.smartstaff.interactors.calculator

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.data.api.model.workflow.CalculatorMainNetworkModel
import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorMainPresentationModel

class CurrentCalculatorFlow(
    private val upstream: Flow<CalculatorMainNetworkModel>,
) : Flow<CalculatorMainPresentationModel> {
    override suspend fun collect(collector: FlowCollector<CalculatorMainPresentationModel>) {
        // Suspends until upstream completes, and nothing here catches upstream exceptions, so they
        // reach the caller unchanged.
        upstream.collect(CurrentCalculatorFlowCollector(collector))
    }
}
