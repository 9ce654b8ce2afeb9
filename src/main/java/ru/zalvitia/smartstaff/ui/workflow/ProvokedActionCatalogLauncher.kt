/*
 * Asks the presenter's view to open the catalog that matches a stored action and catalog type.
 */
package ru.zalvitia.smartstaff.ui.workflow

import kotlinx.coroutines.CoroutineScope

import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.catalog.WorkflowCatalogType

class ProvokedActionCatalogLauncher(
    private val presenter: WorkflowPresenter<*>,
    private val action: WorkflowActionPresentationModel,
    private val catalogType: WorkflowCatalogType,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // When the presenter has no view, the safe call skips the request and nothing happens.
        presenter.view?.startCatalogAction(
            action = action,
            catalogType = catalogType,
        )
    }
}
