/*
 * Loads the user's product summary form and product list, then shows them, the loading or error
 * state and a search-filtered product list in the view. The init block calls fetchProducts, which
 * runs in dataScope and writes into the form and initialProductsStateFlow state flows. Each bind
 * launches five collectors in viewScope that forward those flows to the view. Products reach the
 * view only through productsFlow, which gets the unfiltered list and the debounced query-filtered
 * list. The query text lives in the delegate.
 */
package ru.zalvitia.smartstaff.ui.products

import app.mvp.BasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import app.localdb.Product
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.presenter.additional.IQueryConsumerPresenter
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.ProductsInteractor
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel

class ProductsPresenter : BasePresenter<ProductsView>(), IQueryConsumerPresenter {

    private val delegate = IQueryConsumerPresenter.StateQueryConsumerDelegate()

    private val form = MutableStateFlow<WorkflowFormPresentationModel?>(null)

    private val productsInteractor: ProductsInteractor = ProductsInteractor()

    private val initialProductsStateFlow = MutableStateFlow<List<Product>?>(null)

    /**
     * Holds the list that collectInitialProductsStateFlow last forwarded. Incoming lists equal to
     * it are skipped, so the same content is not sent twice.
     */
    private var lastInitialProducts: List<Product>? = null

    /**
     * Has no replay. A value emitted while no collector is subscribed is lost, and a later
     * collector never receives it.
     */
    private val productsFlow = MutableSharedFlow<List<Product>>()

    private val stateFlow = MutableStateFlow<ProductsView.State>(ProductsView.State.Initial)

    init {
        fetchProducts()
    }

    private suspend fun collectInitialProductsStateFlow() {
        initialProductsStateFlow.filterNotNull()
            .filter { it != lastInitialProducts }
            .collect {
                productsFlow.emit(it)
                lastInitialProducts = it
            }
    }

    private suspend fun collectProductsFlow() {
        productsFlow.filterNotNull().collect { view?.renderProducts(it) }
    }

    @OptIn(FlowPreview::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    private suspend fun collectProductsSearchQueryFlow() {

        // combine emits a new pair whenever either the list or the query changes. debounce keeps
        // only the last pair after a 400 ms pause, so typing "a" then "ab" quickly filters once,
        // by "ab". flowOn moves the filtering and emitting onto Dispatchers.Default.
        initialProductsStateFlow
            .filterNotNull()
            .combine(getQueryFlow()) { list, query -> list to query }
            .debounce(QUERY_INPUT_DEBOUNCE)
            .onEach {
                val (initial, query) = it
                // Case-insensitive substring match; an empty query keeps every product, and
                // otherwise products with a null name never match.
                val searchedProducts = initial.filter { product ->
                    query.isEmpty() || product.name?.lowercase()?.contains(query.lowercase()) == true
                }
                productsFlow.emit(searchedProducts)
            }
            .flowOn(Dispatchers.Default)
            .collect()
    }

    private suspend fun collectSummaryFormFlow() {

        form
            .filterNotNull()
            .collect { view?.renderSummaryWorkflowForm(it) }
    }

    private suspend fun collectViewState() {

        stateFlow.collect { view?.renderState(it) }
    }

    override fun bind(view: ProductsView) {
        // Each bind starts new collectors in viewScope. The state flows give each new collector
        // their current value, so a freshly bound view gets the latest state and form.
        super.bind(view)
        viewScope.launch { collectProductsFlow() }
        viewScope.launch { collectViewState() }
        viewScope.launch { collectSummaryFormFlow() }
        viewScope.launch { collectProductsSearchQueryFlow() }
        viewScope.launch { collectInitialProductsStateFlow() }
    }

    private fun getQueryFlow(): StateFlow<String> {
        return provideQueryFlow()
    }

    private companion object {
        /**
         * Debounce delay for the search query, in milliseconds.
         */
        const val QUERY_INPUT_DEBOUNCE = 400L
    }

    fun fetchProducts() {

        val productsMapped = productsInteractor.getProductsFlow(Product.Companion)

        val summaryFlow = productsInteractor.getMyProductsSummary(WorkflowFormPresentationModel.Companion)
            .onStart {
                stateFlow.emit(ProductsView.State.Loading)
            }

        // zip pairs the nth summary with the nth product list and stops when either flow ends. For
        // each pair, the form is written before the product list.
        summaryFlow.zip(
            productsMapped
        ) { summaryMapped, productsMapped ->
            form.emit(summaryMapped)
            initialProductsStateFlow.emit(productsMapped)
        }.onCompletion {

            // The cause is null only when the flow completes without an exception. onCompletion
            // sits before catch, so it still sees failures, and these skip Updated.
            if (it == null) {
                stateFlow.emit(ProductsView.State.Updated)
            }

        }.catch {
            // Catches failures from upstream and maps them to an Error state.
            logError(this, it)
            stateFlow.emit(
                ProductsView.State.Error(
                    AppError.ErrorFactory.fromThrowableOrDefault(
                        it,
                        null
                    )
                )
            )

        }.launchIn(dataScope)
    }

    override fun provideQueryFlow(): StateFlow<String> {
        return delegate.provideQueryFlow()
    }

    fun uiProduceProductClick(productId: String, workflowUrl: String) {
        view?.openProductDetail(productId, workflowUrl)
    }

    override fun userProduceQuery(query: String) {
        delegate.userProduceQuery(query)
    }
}
