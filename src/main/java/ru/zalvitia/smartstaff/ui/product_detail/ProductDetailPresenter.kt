/*
 * Loads one product's detail and a dated workflow form, and pushes both to a product detail view.
 * The two loaders run in dataScope and write only into MutableStateFlows. The collectors that bind
 * starts in viewScope read those flows and forward values to the view. A StateFlow keeps its
 * latest value, so results that arrive before bind are still delivered once a view binds. The
 * screen state turns Success only after both the product detail and the nested form are present,
 * and whichever loader finishes second sets it.
 */
package ru.zalvitia.smartstaff.ui.product_detail

import app.mvp.BasePresenter
import app.navigation.RouterHolder
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.formatDateTime
import ru.zalvitia.smartstaff.core.utils.getMonth
import ru.zalvitia.smartstaff.core.utils.getYearDefault
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.api.model.StaffShortNetworkModel
import ru.zalvitia.smartstaff.data.api.model.product_detail.ProductDetailNetworkModel
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.interactors.ProductsInteractor
import ru.zalvitia.smartstaff.interactors.portals.PortalsInteractor
import ru.zalvitia.smartstaff.interactors.workflow.WorkflowInteractor
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository
import ru.zalvitia.smartstaff.repositories.product.ProductsRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.product_detail.models.ActionItem
import ru.zalvitia.smartstaff.ui.product_detail.models.ProductDetailPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.ui_components.TreeView

/**
 * When productId is null or blank, product loading is skipped entirely. workflowUrl is expected to
 * hold a "[date]=" parameter, which loadWorkflowForm rewrites.
 */
class ProductDetailPresenter(
    private val productId: String?,
    private val workflowUrl: String
) : BasePresenter<ProductDetailView>() {

    private val router = RouterHolder.router
    private val workflowInteractor = WorkflowInteractor()
    private val productsInteractor = ProductsInteractor()
    private val portalsInteractor = PortalsInteractor()

    // Дата привязана к экрану и выбирается во время работы экрана.
    private var selectedDate: Date = Date()

    /**
     * Holds a (month, year) pair built with getMonth and getYearDefault. It stays null until the
     * first product load starts, and the collector skips null.
     */
    private val productMonthNumberFlow: MutableStateFlow<Pair<Int, Int>?> = MutableStateFlow(null)

    private val workflowFormFlow = MutableStateFlow<WorkflowFormPresentationModel?>(null)
    private val employeesTreeFlow = MutableStateFlow<TreeView?>(null)
    private val isCalculatorFeatureEnabledFlow = MutableStateFlow<Boolean?>(null)
    private val productDetailFlow = MutableStateFlow<ProductDetailPresentationModel?>(null)

    /**
     * Stays null until a load starts, so the collector pushes no state to a freshly bound view
     * before then.
     */
    private val productDetailStateFlow = MutableStateFlow<ProductDetailView.State?>(null)

    /**
     * Set to false when a product load starts and back to true when it ends, so the view's month
     * button follows whether a load is in flight.
     */
    private val isActiveMonthButtonFlow = MutableStateFlow<Boolean>(false)

    /**
     * Computed once at construction from the accepted portal URL and passed into every product
     * presentation mapping.
     */
    private val defaultProductImageUrl: String =
        PortalsRepository.getGoogleStoreImageUrlByPortalUrl(PortalsRepository.getAcceptedPortalUrl())

    /**
     * Loaded once. Each key is matched as a substring of the lowercased action title.
     */
    private val actionItemDescriptions: Map<String, String> =
        ProductsRepository.getActionItemDescriptions()

    /**
     * Both loads start at construction, before any view exists. Their results wait in the state
     * flows until bind launches the collectors.
     */
    init {
        loadProductDetail()
        loadWorkflowForm()
    }

    /**
     * Every bind launches a fresh set of collectors in viewScope. Each one reads its own flow, so
     * their order does not matter.
     */
    override fun bind(view: ProductDetailView) {
        super.bind(view)
        collectProductDetail()
        collectProductDetailState()
        collectIsActiveMonthButton()
        collectCalculatorIsEnabled()
        collectProductMonthNumber()
        collectWorkflowForm()
        collectEmployeesTree()
        collectCalculatorAvailability()
    }

    private fun collectCalculatorAvailability() {
        isCalculatorFeatureEnabledFlow
            .filterNotNull()
            .onEach { value ->
                view?.updateCalculatorFeatureAvailability(value)
            }
            .launchIn(viewScope)
    }

    /**
     * The catch only logs. After an error the flag stops updating, and if no value ever arrived,
     * the availability collector never calls the view.
     */
    private fun collectCalculatorIsEnabled() {
        PortalFeaturesRepository
            .getFeatureFlow(PortalFeatureConstModel.FEATURE_CALCULATOR)
            .map { featureData ->
                featureData.isEnabled
            }
            .onEach { isEnabled ->
                // The calculator follows the feature flag.
                isCalculatorFeatureEnabledFlow.value = isEnabled
            }
            .catch { throwable ->
                logError(this@ProductDetailPresenter, throwable)
            }
            .launchIn(viewScope)
    }

    /**
     * Because of flowOn, the null filter and the model conversion run on Dispatchers.Default,
     * while the view call stays on viewScope's context.
     */
    private fun collectEmployeesTree() {
        employeesTreeFlow
            .filterNotNull()
            .map { treeView -> StaffShortNetworkModel.fromUiComponent(treeView) }
            .flowOn(Dispatchers.Default)
            .onEach { model ->
                view?.renderEmployeesTreeView(model)
            }
            .launchIn(viewScope)
    }

    private fun collectIsActiveMonthButton() {
        isActiveMonthButtonFlow
            .onEach { value ->
                view?.isActiveMonthButtonState(value)
            }
            .catch { throwable ->
                logError(this, throwable)
            }
            .launchIn(viewScope)
    }

    /**
     * Null details are skipped, so the view only ever receives a mapped product.
     */
    private fun collectProductDetail() {
        productDetailFlow
            .onEach { productDetailNetworkModel ->
                productDetailNetworkModel?.let { model ->
                    view?.updateProductDetail(model)
                }
            }
            .catch { throwable ->
                logError(this, throwable)
            }
            .launchIn(viewScope)
    }

    private fun collectProductDetailState() {
        productDetailStateFlow
            .onEach { productDetailErrorWithNoProductStatus ->
                productDetailErrorWithNoProductStatus?.let { status ->
                    view?.updateState(status)
                }
            }
            .catch { throwable ->
                logError(this, throwable)
            }
            .launchIn(viewScope)
    }

    private fun collectProductMonthNumber() {
        productMonthNumberFlow
            .filterNotNull()
            .onEach { monthNumber ->
                view?.updateProductMonthNumber(monthNumber)
            }
            .launchIn(viewScope)
    }

    private fun collectWorkflowForm() {
        workflowFormFlow
            .filterNotNull()
            .onEach { workflowForm ->
                view?.renderNestedWorkflowForm(workflowForm)
            }
            .launchIn(viewScope)
    }

    /**
     * The first matching entry in the map's iteration order wins, and the return leaves the whole
     * function, so at most one dialog appears. Example: the title "Extend Plan" becomes "extend
     * plan", which a key "extend" matches.
     */
    private fun showAlertDialogIfHasDescription(actionItem: ActionItem) {
        val actionItemTitle = actionItem.title.titleString.lowercase()
        actionItemDescriptions.forEach { (titlePart, description) ->
            if (titlePart in actionItemTitle) {
                view?.showAlertDialog(description)
                return
            }
        }
    }

    /**
     * A null or blank productId returns before selectedDate is stored, so the date passed in is
     * dropped as well.
     */
    fun loadProductDetail(date: Date = selectedDate) {
        if (productId.isNullOrBlank()) return
        selectedDate = date

        flow<ProductDetailNetworkModel> {
            val product = productsInteractor.getProductDetail(productId)
            emit(product)
        }
            .onStart {
                productDetailStateFlow.value = ProductDetailView.State.Loading

                isActiveMonthButtonFlow.value = false

                // The pair is set from the requested date before the request runs, so the view
                // shows the new month while loading.
                productMonthNumberFlow.value = date.getMonth() to date.getYearDefault()
            }
            .onEach { networkModel ->
                val detailPresentationModel = ProductDetailPresentationModel.from(
                    networkModel = networkModel,
                    defaultProductImageUrl = defaultProductImageUrl
                )
                productDetailFlow.value = detailPresentationModel

                // Success is set here only if the workflow form is already present. Otherwise
                // loadWorkflowForm sets it when its nested form arrives.
                if (workflowFormFlow.value != null) {
                    productDetailStateFlow.value = ProductDetailView.State.Success
                }

                // onStart has already filled the pair, so falling back to the current date only
                // matters if the pair was null.
                val valueProductMonthNumber = productMonthNumberFlow.value
                    ?: (Date().getMonth() to Date().getYearDefault())
                productMonthNumberFlow.value = valueProductMonthNumber
            }
            .onCompletion {
                // onCompletion sits upstream of catch, so it re-enables the button on both success
                // and failure.
                isActiveMonthButtonFlow.value = true
            }
            .catch { throwable ->
                logError(this, throwable)

                productDetailStateFlow.value = ProductDetailView.State.Error(
                    error = AppError.ErrorFactory.fromThrowableOrDefault(throwable, null)
                )
            }
            .launchIn(dataScope)
    }

    /**
     * Unlike loadProductDetail, this method does not store the date in selectedDate.
     */
    fun loadWorkflowForm(date: Date = selectedDate) {
        // Keeps the URL up to "[date]=", then inserts at that same index, which equals the prefix
        // length, so the text is appended. Example: "u?f[date]=old" becomes "u?f[date]=" followed
        // by the formatted date and ")". Everything after the original parameter is dropped.
        val unparsedDateWorkFlow = buildString {
            append(workflowUrl.substringBefore("[date]="))
            insert(
                workflowUrl.indexOf("[date]="),
                "[date]=${date.formatDateTime()})"
            )
        }

        workflowInteractor.workflowPostWithProxy(unparsedDateWorkFlow)
            .onStart {
                // Shows Loading even when the product detail has already loaded.
                productDetailStateFlow.value = ProductDetailView.State.Loading
            }
            .onEach { response ->
                employeesTreeFlow.emit(response.iComponents.firstOrNull { it is TreeView } as? TreeView)
            }
            .flatMapLatest { response ->
                val nestedWorkflowFormUrl =
                    response.body.flatMap { it.components }
                        .firstOrNull { it.nestedForm != null }?.nestedForm!!.url

                workflowInteractor.workflowPostWithProxy(nestedWorkflowFormUrl)
            }
            .onEach { nestedResponse ->
                workflowFormFlow.emit(nestedResponse)

                // Mirrors the check in loadProductDetail, so Success needs both results.
                if (productDetailFlow.value != null) {
                    productDetailStateFlow.value = ProductDetailView.State.Success
                }
            }
            .catch { throwable ->
                productDetailStateFlow.value = ProductDetailView.State.Error(
                    error = AppError.ErrorFactory.fromThrowableOrDefault(throwable, null)
                )

                logError(this, throwable)
            }
            .launchIn(dataScope)
    }

    fun onActionItemClicked(actionItem: ActionItem) {
        showAlertDialogIfHasDescription(actionItem)
    }

    fun onCalculatorClicked() {
        // With no bound view, nothing happens. With no loaded product, error throws
        // IllegalStateException.
        productDetailFlow.value?.let { productDetail ->
            view?.let {
                // Empty strings become null, so the calculator receives either a usable URL or
                // null.
                val defaultGoogleStoreUrl =
                    productDetail.defaultGoogleStoreLogoUrl.ifEmpty { null }

                val productLogoUrl = productDetail.productLogoUrl
                    .let {
                        if (it.isNullOrEmpty()) null else it
                    }

                it.openCalculator(productDetail, defaultGoogleStoreUrl, productLogoUrl)
            }

        } ?: run {
            error("Product is null")
        }
    }

    /**
     * The dialog opens on the date last stored by loadProductDetail.
     */
    fun onMonthButtonClicked() {
        view?.openSelectMonthDialog(selectedDate)
    }

    fun openColleagueScreen(employeeId: String) {
        router.show(
            Screens.ColleagueScreen(employeeId)
        )
    }
}
