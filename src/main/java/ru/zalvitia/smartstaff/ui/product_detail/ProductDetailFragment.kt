/*
 * Shows a product's detail screen: a toolbar with a month selector, a leadership block, a
 * horizontally paged charts list, an embedded workflow form and a calculator button. A
 * ProductDetailPresenter is created once from the product id and workflow URL arguments. It is
 * bound on resume and unbound on pause, and while bound it drives the screen through the
 * ProductDetailView callbacks implemented here. A month picked in SelectMonthBottomDialog comes
 * back through onDateSelected and reloads both the product detail and the workflow form.
 * updateState first hides every panel and then shows the one that matches the state.
 */
package ru.zalvitia.smartstaff.ui.product_detail

import ru.zalvitia.smartstaff.core.ui.PresenterView
import app.mvp.Presenter
import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import coil.load
import java.util.Date
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.dialogs.AlertDialog
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.attachScrollElevation
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.data.api.model.StaffShortNetworkModel
import app.binding.CollapsingMotionBinding
import ru.zalvitia.smartstaff.databinding.FragmentProductDetailBinding
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.calculator.main.CalculatorSharedViewModel
import ru.zalvitia.smartstaff.ui.calculator.main.shared.CalculatorSharedModel
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.product_detail.adapters.ProductOtherLeadersRecyclerAdapter
import ru.zalvitia.smartstaff.ui.product_detail.adapters.product_charts.ProductChartsRecyclerAdapter
import ru.zalvitia.smartstaff.ui.product_detail.dialogs.SelectMonthBottomDialog
import ru.zalvitia.smartstaff.ui.product_detail.models.ProductDetailPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.delegate.WorkflowDrawer
import ru.zalvitia.smartstaff.utils.selectImageLoader

class ProductDetailFragment : BaseFragment(layoutId = R.layout.fragment_product_detail), ProductDetailView,
    SelectMonthBottomDialog.OnDateSelectedListener {
    /**
     * Reads the views through FragmentProductDetailBinding, so every use of binding here happens
     * from onViewCreated onward.
     */
    private val binding by ViewBindingProperty(this, FragmentProductDetailBinding::bind)
    private val router = RouterHolder.router
    /**
     * Both arguments are written only by newInstance and read once, when the presenter is built.
     */
    private var argumentProductId by stringArgument("product_id", "")
    private var argumentWorkflowUrl by stringArgument("workflow_url", "")
    /**
     * Scoped to the activity, so the calculator screen opened by openCalculator sees the same
     * instance and the model shared into it.
     */
    private val calculatorSharedViewModel: CalculatorSharedViewModel by activityViewModels()

    /**
     * Casts the adapter installed in onViewCreated, so calling this before onViewCreated has run
     * fails on the cast.
     */
    private val otherLeadersRecyclerAdapter: ProductOtherLeadersRecyclerAdapter
        get() = binding.leadershipLayout.othersRecyclerView.adapter as ProductOtherLeadersRecyclerAdapter

    private val productChartsRecyclerAdapter: ProductChartsRecyclerAdapter
        get() = binding.chartsLayout.chartsRecyclerView.adapter as ProductChartsRecyclerAdapter

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    private lateinit var presenter: ProductDetailPresenter

    /**
     * The presenter is created only when the field is still unset, so a later call keeps the
     * existing presenter and its loaded state. onViewCreated and the lifecycle callbacks read
     * presenter, so this must have run before them.
     */
    override fun attachPresenter() {
        if (!::presenter.isInitialized) {
            presenter = ProductDetailPresenter(
                argumentProductId,
                argumentWorkflowUrl
            )
        }
    }

    /**
     * Toggles the activated state of the month subtitle, which is also the button that opens the
     * month dialog.
     */
    override fun isActiveMonthButtonState(isActive: Boolean) {
        binding.productToolbar.tvSubtitle.isActivated = isActive
    }

    /**
     * Both loads get the same date, so the detail figures and the workflow form describe the same
     * chosen month.
     */
    override fun onDateSelected(date: Date) {
        presenter.loadProductDetail(date)
        presenter.loadWorkflowForm(date)
    }

    private lateinit var errorViewableDelegate: ErrorViewable

    /**
     * Unbinding on pause and binding on resume means presenter callbacks reach the views only
     * while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.informationTable.btnCalculator.setClickListenerWithFeedback {
            presenter.onCalculatorClicked()
        }
        binding.productToolbar.backButton.setClickListenerWithFeedback {
            activity?.onBackPressed()
        }
        binding.productToolbar.tvSubtitle.setClickListenerWithFeedback {
            presenter.onMonthButtonClicked()
        }
        binding.productToolbar.root.attachScrollElevation(binding.layoutContent)
        binding.leadershipLayout.othersRecyclerView.apply {
            // The click handler is a bound reference to presenter.openColleagueScreen, so the
            // presenter has to exist at this point.
            adapter = ProductOtherLeadersRecyclerAdapter(
                presenter::openColleagueScreen
            )
            layoutManager = LinearLayoutManager(this@ProductDetailFragment.context, LinearLayoutManager.HORIZONTAL, false)
        }
        binding.chartsLayout.chartsRecyclerView.apply {
            adapter = ProductChartsRecyclerAdapter()
            layoutManager = LinearLayoutManager(this@ProductDetailFragment.context, LinearLayoutManager.HORIZONTAL, false)
        }
        // Makes the charts list settle on one chart per swipe instead of scrolling freely.
        PagerSnapHelper().attachToRecyclerView(binding.chartsLayout.chartsRecyclerView)
        // Retry reloads the product detail and the workflow form for the selected date, as Success
        // needs both.
        errorViewableDelegate = DefaultErrorViewableDelegate(binding.noNetworkLayout, true) {
            presenter.loadProductDetail()
            presenter.loadWorkflowForm()
        }
    }

    override fun openCalculator(
        product: ProductDetailPresentationModel,
        googleStoreLogoUrl: String?,
        logoUrl: String?
    ) {
        // The model goes into the shared view model before navigation, so the calculator screen
        // can read it when it starts.
        val calculatorSharedModel = CalculatorSharedModel(
            product = product,
            logoUrl = logoUrl,
            googleStoreLogoUrl = googleStoreLogoUrl,
        )
        calculatorSharedViewModel.shareCalculator(calculatorSharedModel)
        router.show(Screens.CalculatorMainScreen())
    }

    override fun openSelectMonthDialog(selectedDate: Date) {
        SelectMonthBottomDialog.show(childFragmentManager, selectedDate)
    }

    /**
     * An empty list hides the whole leadership section rather than showing an empty row.
     */
    override fun renderEmployeesTreeView(employees: List<StaffShortNetworkModel>) {
        if (employees.isNotEmpty()) {
            otherLeadersRecyclerAdapter.updateLeadershipColleagues(employees)
            binding.leadershipLayout.root.visible()
        } else {
            binding.leadershipLayout.root.gone()
        }
    }

    override fun renderNestedWorkflowForm(form: WorkflowFormPresentationModel) {
        // The form binding is rebound on each call, and WorkflowDrawer then fills the same
        // workflowView with the given form.
        val formBinding = CollapsingMotionBinding.bind(binding.informationTable.workflowView)
        WorkflowDrawer.renderForm(formBinding, binding.informationTable.workflowView, form = form)
    }

    override fun showAlertDialog(message: String) {
        AlertDialog.show(
            childFragmentManager,
            getString(R.string.product_detail_dialog_description),
            message,
            getString(R.string.product_detail_dialog_ok)
        )
    }

    override fun updateCalculatorFeatureAvailability(isAvailable: Boolean) {
        with(binding.informationTable.btnCalculator) {
            // GONE rather than INVISIBLE, so the button takes no space when the feature is
            // unavailable.
            visibility = if (isAvailable) View.VISIBLE else View.GONE
        }
    }

    override fun updateProductDetail(productDetail: ProductDetailPresentationModel) {
        binding.productToolbar.titleTextView.text = productDetail.productShortName

        val structure = productDetail.organizationStructure
        // The section appears only when a structure exists and isNotEmptySection holds; otherwise
        // it is hidden.
        if (structure != null && structure.isNotEmptySection()) {
            binding.leadershipLayout.root.visible()

            val leader = structure.executive
            // With no executive, the leader views are not touched, and only the list of other
            // leaders is refreshed.
            if (leader != null) {

                // One default avatar drawable serves both as the placeholder while loading and as
                // the fallback when the image fails.
                val defaultAvatarIcon = ResourcesCompat.getDrawable(
                    resources,
                    DefaultAvatarDelegate.getDefaultAvatarDrawableIdByGender(),
                    null
                )

                binding.leadershipLayout.leaderImageView
                    .load(
                        leader.imageURL,
                        imageLoader = selectImageLoader()
                    ) {
                        placeholder(defaultAvatarIcon)
                        error(defaultAvatarIcon)
                }

                binding.leadershipLayout.leaderPositionTextView.text = leader.position
                binding.leadershipLayout.leaderNameTextView.text = leader.name

                binding.leadershipLayout.leaderClickableView.setClickListenerWithFeedback {
                    // A blank leader id makes the click do nothing, so no colleague screen opens
                    // without an id.
                    if (leader.id.isNotBlank()) {
                        presenter.openColleagueScreen(leader.id)
                    }
                }
            }

            // Replaces the horizontal list with structure.others, whether or not an executive was
            // rendered above.
            otherLeadersRecyclerAdapter.updateLeadershipColleagues(structure.others)
        } else {
            binding.leadershipLayout.root.gone()
        }
    }

    override fun updateProductMonthNumber(date: Pair<Int, Int>) {
        // date.first is an index into the month names and date.second is printed after a space;
        // for example, first = 2 picks the third name in the array. An index outside the array
        // makes getOrNull return null, which the template prints as the text "null".
        val months = resources.getStringArray(R.array.months_full_uppercase)
        binding.productToolbar.tvSubtitle.text =
            "${months.getOrNull(date.first)} ${date.second}"
    }

    override fun updateState(state: ProductDetailView.State) {
        // Hiding the content, loader, toolbar and error view first means exactly one of them is
        // shown after the when block below.
        binding.layoutContent.gone()
        binding.loadingLayout.root.gone()
        binding.productToolbar.root.gone()
        errorViewableDelegate.hideError()

        when (state) {
            ProductDetailView.State.Success -> {
                // The toolbar is shown only on Success, so loading and error screens appear
                // without it.
                binding.productToolbar.root.visible()
                binding.layoutContent.visible()
            }

            ProductDetailView.State.Loading -> {
                binding.loadingLayout.root.visible()
            }

            is ProductDetailView.State.Error -> {
                // Shows the error held by the Error state; its retry reloads both the detail and
                // the workflow form, as set up in onViewCreated.
                errorViewableDelegate.showError(state.error, null)
            }
        }
    }

    companion object {
        /**
         * The single way these arguments are set; a fragment built another way keeps the
         * stringArgument defaults.
         */
        fun newInstance(productId: String, workflowUrl: String): ProductDetailFragment = ProductDetailFragment().also {
            it.argumentProductId = productId
            it.argumentWorkflowUrl = workflowUrl
        }
    }
}
