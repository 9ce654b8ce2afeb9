/*
 * Loads, deletes and resubmits a calculator card. Details come from the repository wrapped in a
 * mapping flow, so the caller gets presentation models. Both delete and submit turn the changed
 * components into post models and return the repository's Boolean flow. Their error texts go to
 * separate state flows, so one operation cannot overwrite the other's message.
 */
package ru.zalvitia.smartstaff.interactors.calculator

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowPostModel
import ru.zalvitia.smartstaff.repositories.workflow.WorkflowRepository
import ru.zalvitia.smartstaff.ui.workflow.ui_components.NewUiComponent

class CalculatorCardEditingInteractor {

    val submitError: MutableStateFlow<String?> = MutableStateFlow(null)
    val deleteError: MutableStateFlow<String?> = MutableStateFlow(null)

    /**
     * Returns a cold flow: the repository request is made here, but mapping happens only when the
     * result is collected.
     */
    fun getCalculatorCardDetails(productId: String, calculatorId: String, cardId: String) =
        CalculatorCardDetailsMappedFlow(WorkflowRepository.getCalculatorCardDetails(productId, calculatorId, cardId))

    /**
     * The current component values are sent with the delete request, in the same form as a submit.
     */
    fun deleteCard(url: String, changes: Map<String, NewUiComponent<*>>): Flow<Boolean> {
        val values = changes.values.map {
            WorkflowPostModel.from(it)
        }
        return WorkflowRepository.workflowDeleteCard(url, values) {
            deleteError.value = it
        }
    }

    fun submitCard(url: String, changes: Map<String, NewUiComponent<*>>): Flow<Boolean> {
        val values = changes.values.map {
            WorkflowPostModel.from(it)
        }
        return WorkflowRepository.workflowSubmitCard(url, values) {
            submitError.value = it
        }
    }
}
