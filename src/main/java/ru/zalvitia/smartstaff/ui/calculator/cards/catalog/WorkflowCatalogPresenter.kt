/*
 * Loads a workflow action's employee or organization catalog from the action's url, keeps it in
 * memory and renders the part that matches the current search text. bind loads on first use and
 * otherwise re-renders the kept catalog; loadCatalog collects on the IO dispatcher within
 * viewScope, while onQueryChanged and onElementClicked react to the view.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.catalog

import app.mvp.BasePresenter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.repositories.workflow.WorkflowCatalogRepository
import ru.zalvitia.smartstaff.ui.calculator.cards.catalog.shared.IWorkflowCatalogElement
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.catalog.WorkflowCatalogType

/**
 * Loads the organization or employee catalog of a workflow action from its url and filters it by
 * the search text; a tap hands the element to the view as the selection.
 */
@ExperimentalStdlibApi
class WorkflowCatalogPresenter(
    private val action: WorkflowActionPresentationModel,
    private val type: WorkflowCatalogType,
) : BasePresenter<WorkflowCatalogView<IWorkflowCatalogElement>>() {

    /**
     * Null until the first successful emission; it is not cleared on unbind, so a later bind shows
     * it without reloading.
     */
    private var catalog: List<IWorkflowCatalogElement>? = null
    private var query: String = ""

    override fun bind(view: WorkflowCatalogView<IWorkflowCatalogElement>) {
        super.bind(view)
        if (catalog == null) loadCatalog() else renderCatalog(isNeedToScrollToTop = false)
    }

    fun loadCatalog() {
        val source: Flow<List<IWorkflowCatalogElement>> = when (type) {
            WorkflowCatalogType.EMPLOYEE -> WorkflowCatalogRepository.getEmployeesCatalog(action.url)
            WorkflowCatalogType.ORGANIZATION -> WorkflowCatalogRepository.getOrganizationCatalog(action.url)
        }
        // Each emission replaces the catalog and scrolls to the top; a failure is logged and shown
        // as an AppError state.
        source.flowOn(ioDispatcher)
            .onStart { view?.renderState(WorkflowCatalogView.State.Loading) }
            .onEach {
                catalog = it
                view?.renderState(WorkflowCatalogView.State.Updated)
                renderCatalog(isNeedToScrollToTop = true)
            }
            .catch {
                logError(this@WorkflowCatalogPresenter, it)
                view?.renderState(WorkflowCatalogView.State.Error(AppError.ErrorFactory.fromThrowableOrDefault(it, null)))
            }
            .launchIn(viewScope)
    }

    fun onQueryChanged(query: String) {
        // The query is trimmed, so blank input such as three spaces becomes empty and shows the
        // whole catalog.
        this.query = query.trim()
        view?.resetPage()
        renderCatalog(isNeedToScrollToTop = true)
    }

    fun onElementClicked(element: IWorkflowCatalogElement) {
        // A disabled element is ignored; an enabled one is handed over as a copy marked selected.
        if (element.isEnabled) view?.submitSelection(element.deepCopy(isSelected = true))
    }

    private fun renderCatalog(isNeedToScrollToTop: Boolean) {
        val elements = catalog ?: return
        // Matches title or subtitle ignoring case; e.g. the query "alp" keeps an element titled
        // "Alpha Ltd".
        val found = if (query.isEmpty()) elements else elements.filter { element ->
            listOfNotNull(element.title, element.subtitle).any { it.contains(query, ignoreCase = true) }
        }
        view?.renderCatalog(found, isNeedToScrollToTop)
    }
}
