/*
 * Contract a presenter uses to drive a product detail screen. It reports loading progress through
 * State, pushes product data and month selection, opens month-picker and calculator screens, and
 * renders nested workflow forms and employee trees.
 */
package ru.zalvitia.smartstaff.ui.product_detail

import java.util.Date

import kotlin.ExperimentalStdlibApi
import kotlin.Pair

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.data.api.model.StaffShortNetworkModel
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.product_detail.models.ProductDetailPresentationModel

/**
 * Marking the interface with this opt-in annotation passes the experimental-API requirement on to
 * every implementer and caller.
 */
@ExperimentalStdlibApi
interface ProductDetailView : PresenterView {
    fun generateViewId(): String

    fun updateState(state: State)
    fun updateProductDetail(productDetail: ProductDetailPresentationModel)

    fun updateProductMonthNumber(date: Pair<Int, Int>)
    fun openSelectMonthDialog(selectedDate: Date)
    fun isActiveMonthButtonState(isActive: Boolean)
    fun updateCalculatorFeatureAvailability(isAvailable: Boolean)

    fun openCalculator(
        product: ProductDetailPresentationModel,
        googleStoreLogoUrl: String?,
        logoUrl: String?
    )

    fun renderNestedWorkflowForm(form: WorkflowFormPresentationModel)
    fun renderEmployeesTreeView(employees: List<StaffShortNetworkModel>)
    fun showAlertDialog(message: String)

    /**
     * Exactly three states; only Error carries data, the AppError that caused the failure.
     */
    sealed class State {
        object Loading : State()
        class Error(val error: AppError) : State()
        object Success : State()
    }
}
