package ru.zalvitia.smartstaff.interactors.calculator

import ru.zalvitia.smartstaff.data.api.model.workflow.CalculatorCardPatchNetworkModel
import ru.zalvitia.smartstaff.repositories.workflow.WorkflowRepository

object CalculatorCardPatchInteractor {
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
