/*
 * Shows a searchable product list whose data comes from ProductsPresenter. The presenter is
 * created once in attachPresenter, bound in onResume and unbound in onPause, and reaches the
 * screen through the ProductsView render calls. Search text and item clicks go to the presenter.
 * Each render call switches visibility among the content, loading, error and no-results views, or
 * fills the collapsing workflow summary.
 */
package ru.zalvitia.smartstaff.ui.products

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.localdb.Product
import app.mvp.Presenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.SmartStaffSearchMenu
import ru.zalvitia.smartstaff.core.ui.viewLifecycleLazy
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.hideKeyboard
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import app.binding.CollapsingMotionBinding
import ru.zalvitia.smartstaff.databinding.FragmentProductsBinding
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.delegate.WorkflowDrawer

class ProductsFragment : BaseFragment(layoutId = R.layout.fragment_products),
    SmartStaffSearchMenu, ProductsView {

    private val binding by ViewBindingProperty(this, FragmentProductsBinding::bind)

    companion object {
        const val TAG: String = "CalculatorDetailedActionFragment"
        fun newInstance() = ProductsFragment()
    }


    /**
     * Kept as a field rather than per view, so the same adapter and its current list are attached
     * again to each new RecyclerView in onViewCreated.
     */
    private val adapterProducts = ProductsAdapter()

    /**
     * Hides the keyboard as soon as the user starts dragging the list. Settling and idle states
     * are ignored.
     */
    private val onScrollToHideKeyBoardListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                hideKeyboard()
            }
        }
    }

    /**
     * The retry action reads presenter only when it runs, so it refetches through whichever
     * presenter is attached at that moment.
     */
    private val errorDelegate by viewLifecycleLazy {
        DefaultErrorViewableDelegate(
            binding.layoutError,
            true
        ) { presenter.fetchProducts() }
    }

    /**
     * Accessing this before attachPresenter runs throws, because it is lateinit. That covers
     * getPresenter and the click reference set in onViewCreated.
     */
    private lateinit var presenter: ProductsPresenter

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun attachPresenter() {
        // The guard keeps the existing presenter on later calls, so its state is not replaced by a
        // fresh instance.
        if (!::presenter.isInitialized) {
            presenter = ProductsPresenter()
        }
    }

    override fun onQueryChanged(query: String) {
        presenter.userProduceQuery(query)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with bind in onResume, so render calls are only wired to this view while the
        // fragment is resumed.
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarWithDefaults(binding.toolbar, true)

        binding.recyclerProducts.adapter = adapterProducts
        binding.recyclerProducts.layoutManager = LinearLayoutManager(context)

        // A bound reference captures the current presenter instance here, so attachPresenter must
        // already have run.
        adapterProducts.onItemClick = presenter::uiProduceProductClick

        // The keyboard is hidden on scroll only while the search field has focus
        iToolbar.menu
            .getItem(0)
            .actionView!!
            .findViewById<EditText>(R.id.search_src_text).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    binding.recyclerProducts.addOnScrollListener(onScrollToHideKeyBoardListener)
                } else {
                    binding.recyclerProducts.removeOnScrollListener(onScrollToHideKeyBoardListener)
                }
            }
    }

    /**
     * The search menu uses this toolbar. onViewCreated expects its first item to have an action
     * view containing search_src_text, and the !! there throws if that action view is missing.
     */
    override val iToolbar: Toolbar
        get() = binding.toolbar

    override fun openProductDetail(productId: String, workflowUrl: String) {
        // Navigation goes through the shared RouterHolder router and passes both the product id
        // and the workflow URL to the detail screen.
        RouterHolder.router.navigateTo(Screens.ProductDetailScreen(productId, workflowUrl))
    }

    override fun renderProducts(products: List<Product>) {
        // For an empty result, for example a query with zero matches, only the no-results image is
        // shown. The adapter keeps its previous items while hidden.
        if (products.isEmpty()) {
            binding.imgNoResults.visible(true)
            binding.recyclerProducts.gone()
        } else {
            binding.recyclerProducts.visible(true)
            binding.imgNoResults.gone()
            adapterProducts.submitList(products)
        }
    }

    override fun renderState(state: ProductsView.State) {
        // Any shown error is cleared first on every state change. Only the Error branch shows one
        // again, so a stale error never survives into Loading or Updated.
        errorDelegate.hideError()
        when (state) {
            is ProductsView.State.Updated -> {
                binding.layoutContent.visible(true)
                binding.layoutLoading.root.gone()
                binding.layoutError.gone()
            }
            is ProductsView.State.Loading -> {
                binding.layoutContent.gone()
                binding.layoutLoading.root.visible(true)
                binding.layoutError.gone()
            }
            is ProductsView.State.Error -> {
                binding.layoutContent.visible(false)
                binding.layoutLoading.root.gone()
                binding.layoutError.visible(true)
                // The error is shown with null as the second argument.
                errorDelegate.showError(state.error, null)
            }
            is ProductsView.State.Initial -> Unit
        }
    }

    override fun renderSummaryWorkflowForm(form: WorkflowFormPresentationModel){
        // A fresh collapsing binding is created over workflowView on every call before the drawer
        // fills it with the form.
        val collapsingBinding = CollapsingMotionBinding.bind(binding.workflowView)
        WorkflowDrawer.renderForm(collapsingBinding, binding.workflowView, form)
    }
}
