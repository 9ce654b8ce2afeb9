/*
 * Defines the display contract for a catalog that shows elements of one shared interface, while
 * submitted selections are narrowed to the type T. A presenter pushes loading, updated or error
 * states and element lists through it, and can read back the list currently shown.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.catalog

import kotlin.ExperimentalStdlibApi
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.calculator.cards.catalog.shared.IWorkflowCatalogElement

@ExperimentalStdlibApi
interface WorkflowCatalogView<T : IWorkflowCatalogElement> :
    PresenterView,
    SmartStaffPagingView {

    fun generateViewId(): String

    fun renderState(state: State)
    /**
     * The flag lets the caller decide whether the list jumps back to its top after this render.
     */
    fun renderCatalog(
        elements: List<IWorkflowCatalogElement>,
        isNeedToScrollToTop: Boolean,
    )
    fun submitSelection(selection: T)
    fun getCurrentCatalog() : List<IWorkflowCatalogElement>

    sealed class State {
        object Updated : State()
        // Carries the failure together with a message that the caller may omit.
        class Error(
            val error: AppError,
            val message: String = ""
        ) : State()
        object Loading : State()
    }
}
