package ru.zalvitia.smartstaff.interactors.calculator

import ru.zalvitia.smartstaff.data.api.model.workflow.CalculatorCardPatchNetworkModel
import ru.zalvitia.smartstaff.repositories.workflow.WorkflowRepository

object CalculatorCardPatchInteractor {
    /** The product's current calculator, mapped to its presentation model. */
    fun getCurrentCalculator(productId: String) =
        CurrentCalculatorFlow(WorkflowRepository.getCurrentCalculator(productId))

    /** The actions offered for one date of the product's current calculator. */
    fun getCurrentCalculatorActions(productId: String, date: String) =
        CurrentCalculatorActionsFlow(WorkflowRepository.getCurrentCalculatorActions(productId, date))

    /**
     * Only date and value go into the patch body. The three ids are passed through to the
     * repository unchanged, and its result is returned as is.
     */
    fun patchCalculatorCard(
        productId: String,
        calculatorId: String,
        cardId: String,
        date: String,
        value: Boolean,
    ) = WorkflowRepository.patchCalculatorCard(
        productId,
        calculatorId,
        cardId,
        CalculatorCardPatchNetworkModel(
            date,
            value,
        ),
    )
}
