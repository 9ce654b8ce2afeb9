/*
 * Adapts a flow of forms into a Flow<Unit> that applies the selected employee catalog element to
 * each form.
 */
package ru.zalvitia.smartstaff.ui.workflow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.ui.calculator.cards.catalog.shared.IWorkflowCatalogElement
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel

class EmployeeCatalogFlow(
    private val upstream: Flow<WorkflowFormPresentationModel>,
    private val catalogElement: IWorkflowCatalogElement,
    private val presenter: WorkflowPresenter<*>,
) : Flow<Unit> {
    /**
     * Each collect subscribes upstream again with a new collector. Every downstream collector
     * therefore gets one Unit per upstream form.
     */
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(
            EmployeeCatalogCollector(
                downstream = collector,
                catalogElement = catalogElement,
                presenter = presenter
            )
        )
    }
}
