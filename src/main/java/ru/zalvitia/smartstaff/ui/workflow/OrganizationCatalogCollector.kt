/*
 * Turns each form from upstream into an update of its organization single-select component. The
 * component built from the chosen catalog element goes to the presenter, then its first CHANGE
 * action goes to the presenter's action flow, and last one Unit goes downstream.
 */
package ru.zalvitia.smartstaff.ui.workflow

import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.ui.calculator.cards.catalog.shared.IWorkflowCatalogElement
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.ui_components.SingleSelectOrganization

class OrganizationCatalogCollector<T>(
    private val downstream: FlowCollector<Unit>,
    private val catalogElement: IWorkflowCatalogElement,
    private val presenter: WorkflowPresenter<*>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The value must be a WorkflowFormPresentationModel, or the cast throws
        // ClassCastException.
        val form = value as WorkflowFormPresentationModel
        // The form must hold a SingleSelectOrganization, or !! throws NullPointerException. Only
        // the first match is used.
        val component = form.iComponents.firstOrNull { it is SingleSelectOrganization }!!
            .let { it.deepCopy(catalogElement) }
        presenter.onUiComponentValueChanged(component)
        // The version must be non-null. For example, version 2 reads component.actions, while
        // version 3 reads settings.actions; null settings yield no action.
        val actions = component.version!!.let {
            // Начиная с версии 3.0 действия компонента хранятся в его настройках
            if (it < 3) {
                component.actions
            } else {
                component.settings?.actions
            }
        }
        actions?.firstOrNull { it.type == WorkflowActionPresentationModel.CalculatorActionType.CHANGE }?.run { presenter.actionFlow.emit(this) }
        // This runs only after the presenter call and any action emission return.
        downstream.emit(Unit)
    }
}
