/*
 * Hosts the calculator pager for the product held in CalculatorSharedViewModel and links page
 * changes with CalculatorMainPresenter, which works in pixel scroll offsets. A page's offset is
 * its index times the display width, e.g. page 3 on a 1080 pixel screen is 3240, and offsets
 * coming from the presenter are divided back into page indices. The presenter is built from the
 * shared product id and bound while the fragment is resumed; it reloads on retry or when the
 * shared view model asks for a forced update, and the fragment opens card, details and dialog
 * screens for it.
 */
package ru.zalvitia.smartstaff.ui.calculator.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.mvp.Presenter
import app.navigation.RouterHolder
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.ui.viewLifecycleLazy
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.databinding.FragmentCalculatorMainBinding
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.calculator.adapters.CalculatorViewPagerAdapter
import ru.zalvitia.smartstaff.ui.calculator.cards.DatePickerLowerApi26Dialog
import ru.zalvitia.smartstaff.ui.calculator.dialog.ChooseCalculatorActionDialog
import ru.zalvitia.smartstaff.ui.calculator.main.CalculatorMainView.State
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionRepresentationListPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.utils.SnackbarUtils

/**
 * The calculator of the product shared through [CalculatorSharedViewModel]: one page per month. Each page takes the
 * display width, so the presenter's scroll positions are page index times that width.
 */
@ExperimentalStdlibApi
class CalculatorMainFragment : BaseFragment(layoutId = R.layout.fragment_calculator_main), CalculatorMainView {

    private val binding by ViewBindingProperty(this, FragmentCalculatorMainBinding::bind)

    private val calculatorSharedViewModel: CalculatorSharedViewModel by activityViewModels()

    private lateinit var presenter: CalculatorMainPresenter

    /**
     * Created lazily per view lifecycle, since it holds the errorLayout of the current binding;
     * its retry reloads with Loading.
     */
    private val errorDelegate by viewLifecycleLazy {
        DefaultErrorViewableDelegate(binding.errorLayout, true) { restart() }
    }

    /**
     * Null while no context is attached; the offset math then counts the width as 0, and the
     * scroll calls are skipped.
     */
    override val iDisplayWidth: Int?
        get() = context?.resources?.displayMetrics?.widthPixels

    /**
     * Total width of all month pages, set in renderCalculator: e.g. 12 months at 1080 pixels gives
     * 12960.
     */
    override var iFullScrollableDistance: Int? = null

    /** The month page shown: a reload, or this screen's view made again after a card screen, stays on it. */
    private var shownPage: Int? = null

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    /**
     * The calculator must be shared before this screen starts; otherwise this throws
     * IllegalStateException.
     */
    override fun attachPresenter() {
        if (::presenter.isInitialized) return
        val productId = calculatorSharedViewModel.sharedCalculator?.product?.productId
            ?: throw IllegalStateException("Calculator must be shared when attaching presenter")
        presenter = CalculatorMainPresenter(productId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A card screen that changed a card asks for the calculator to be loaded again; this screen
        // is then in the back stack, so the request is taken for the fragment's whole life.
        lifecycleScope.launch {
            calculatorSharedViewModel.forcedUpdateRequiredFlow.collect { restart() }
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvTitle.text = calculatorSharedViewModel.sharedCalculator?.product?.productShortName
        binding.btnBack.setOnClickListener { activity?.onBackPressed() }
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                shownPage = position
                // Remembers the page for later renders and reports its offset to the presenter so
                // the board scrolls with it.
                presenter.produceBoardScroll(position * (iDisplayWidth ?: 0))
            }
        })
    }

    override fun restart() {
        presenter.loadCalculator(State.Loading)
    }

    override fun renderState(state: State) {
        // Each new state first clears the error layout, so only Error leaves it showing.
        errorDelegate.hideError()
        when (state) {
            State.Loading -> binding.loadingLayout.visible()
            State.Updated -> binding.loadingLayout.gone()
            is State.Error -> {
                binding.loadingLayout.gone()
                errorDelegate.showError(state.error) { restart() }
            }
        }
    }

    override fun renderCalculator(pagerConnector: CalculatorPagerConnector, lastKnownPosition: Int?) {
        val sharedCalculator = calculatorSharedViewModel.sharedCalculator
        // The presenter's last known position wins, else the page last shown here; with neither,
        // no page is set.
        val page = lastKnownPosition ?: shownPage
        binding.pager.adapter = CalculatorViewPagerAdapter(
            this,
            pagerConnector,
            sharedCalculator?.googleStoreLogoUrl.orEmpty(),
            sharedCalculator?.logoUrl.orEmpty()
        )
        binding.loadingLayout.gone()
        // The distance is set before notifyFullScrollableDistanceCalculated, which tells the
        // presenter it is known.
        iFullScrollableDistance = pagerConnector.iDates.size * (iDisplayWidth ?: 0)
        page?.let { binding.pager.setCurrentItem(it, false) }
        presenter.notifyFullScrollableDistanceCalculated()
    }

    override fun openCalendar(incomingMonth: Int) {
        // The incoming month is not passed on; the dialog receives the presenter itself.
        DatePickerLowerApi26Dialog(presenter).show(childFragmentManager, TAG)
    }

    /**
     * The board's scroll comes from the page the pager shows (onPageSelected), so the pager already shows [position];
     * turning it to a page computed from an older scroll flipped it back and forth without end.
     */
    override fun indicatePage(position: Int) = Unit

    override fun performCalculatorScroll(x: Int, positiveOffset: Boolean, negativeOffset: Boolean) {
        // Converts a pixel offset to a page by integer division, e.g. 2200 on a 1080 wide display
        // gives page 2; a zero or unknown width skips it. The offset flags are not used.
        iDisplayWidth?.takeIf { it > 0 }?.let { binding.pager.currentItem = x / it }
    }

    override fun performInitialCalculatorScroll(x: Int) {
        // Same conversion without the page animation, for the first positioning.
        iDisplayWidth?.takeIf { it > 0 }?.let { binding.pager.setCurrentItem(x / it, false) }
    }

    override fun openCardCreationFragment(action: WorkflowActionPresentationModel, forDate: Pair<Int, Int>) {
        // The date pair is passed on as its two parts, first then second.
        RouterHolder.router.show(Screens.CalculatorCardCreationScreen(action, forDate.first, forDate.second))
    }

    override fun openCardEditingFragment(calculatorId: String, cardId: String, forDate: Pair<Int, Int>) {
        RouterHolder.router.show(Screens.CalculatorCardEditingScreen(calculatorId, cardId, forDate.first, forDate.second))
    }

    override fun openDetailedValuesFragment(productId: String, date: String) {
        // The screen takes the date before the product id.
        RouterHolder.router.show(Screens.CalculatorDetailedValuesScreen(date, productId))
    }

    /**
     * Shown when the presenter has no column for the month it was asked to navigate to.
     */
    override fun showColumnToNavigateNotExistsError() {
        SnackbarUtils.showSnackbar(requireView(), getString(R.string.calculator_main_month_not_found))
    }

    override fun showErrorReorderMessage() {
        SnackbarUtils.showSnackbar(requireView(), getString(R.string.calculator_main_reorder_error))
    }

    override fun openChooseActionDialog(calculatorActionRepresentationListPresentationModel: CalculatorActionRepresentationListPresentationModel) {
        ChooseCalculatorActionDialog.show(childFragmentManager, calculatorActionRepresentationListPresentationModel, presenter)
    }

    companion object {
        /**
         * Tag of the date picker dialog in the child fragment manager.
         */
        private const val TAG = "CalculatorMainFragment"
    }
}
