/*
 * Contract the products presenter uses to drive its screen: render calls for state, the product
 * list and the workflow summary, plus navigation to a product's detail.
 */
package ru.zalvitia.smartstaff.ui.products

import app.localdb.Product
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel

interface ProductsView : PresenterView {

    fun generateViewId(): String

    fun renderState(state: State)

    fun renderProducts(products: List<Product>)

    fun openProductDetail(productId: String, workflowUrl: String)

    fun renderSummaryWorkflowForm(form: WorkflowFormPresentationModel)

    /**
     * In ProductsFragment, Initial leaves every view unchanged, while Error carries the AppError
     * handed to the error layout.
     */
    sealed class State {
        object Initial : State()
        object Loading : State()
        object Updated : State()
        data class Error(val error: AppError) : State()
    }
}
