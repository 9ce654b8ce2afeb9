package ru.zalvitia.smartstaff.interactors.calculator

import ru.zalvitia.smartstaff.repositories.workflow.WorkflowRepository

/** Detailed calculator values of one product for one date, as a workflow form. */
class CalculatorDetailedValuesInteractor {
    fun getCalculatorDetails(productId: String, date: String) =
        CalculatorDetailedValuesMappedFlow(WorkflowRepository.getCalculatorDetails(productId, date))
}
