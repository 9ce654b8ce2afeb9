/*
 * Converts each main calculator network model with CalculatorMainPresentationModel.from and passes
 * the result downstream, one output for each input.
 */
package ru.zalvitia.smartstaff.interactors.calculator

import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.data.api.model.workflow.CalculatorMainNetworkModel
import ru.zalvitia.smartstaff.ui.calculator.main.model.CalculatorMainPresentationModel

class CurrentCalculatorFlowCollector(
    private val downstream: FlowCollector<CalculatorMainPresentationModel>,
) : FlowCollector<CalculatorMainNetworkModel> {
    override suspend fun emit(value: CalculatorMainNetworkModel) {
        // Runs inside the upstream's emit call, so while downstream is suspended, upstream is
        // suspended too.
        downstream.emit(
            CalculatorMainPresentationModel.from(
                value,
            )
        )
    }
}
