/*
 * Turns each changed form component into a post model and submits them all to the given URL. The
 * repository's Boolean flow is returned to the caller, and error text from the callback is
 * published through submitError.
 */
package ru.zalvitia.smartstaff.interactors.calculator

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowPostModel
import ru.zalvitia.smartstaff.repositories.workflow.WorkflowRepository
import ru.zalvitia.smartstaff.ui.workflow.ui_components.NewUiComponent

class CalculatorCardCreationInteractor {

    /**
     * Starts as null and holds the most recent error message; nothing here clears it after a later
     * success.
     */
    val submitError: MutableStateFlow<String?> = MutableStateFlow(null)

    fun submitCard(url: String, changes: Map<String, NewUiComponent<*>>): Flow<Boolean> {
        val values = changes.values.map {
            WorkflowPostModel.from(it)
        }
        return WorkflowRepository.workflowSubmitCard(url, values) {
            submitError.value = it
        }
    }
}
