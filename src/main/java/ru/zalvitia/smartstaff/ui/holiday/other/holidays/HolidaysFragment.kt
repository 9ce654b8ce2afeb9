/*
 * Builds the holidays screen: a balance card with a toolbar on top and a bottom sheet whose tabbed
 * pager lists holidays. The presenter is created in attachPresenter, bound in onResume and unbound
 * in onPause, and it drives the screen through setMainHolidaysCount,
 * setCreateNewHolidayButtonVisibility and updateState. onViewCreated wires clicks, the pager,
 * analytics and the error delegate before any presenter callback can arrive. measureBottomSheet
 * installs a window-insets listener whose reported height sizes the sheet's loading layout.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holidays

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import biz.laenger.android.vpbs.BottomSheetPagerListener
import ru.zalvitia.smartstaff.databinding.FragmentHolidaysBinding
import ru.zalvitia.smartstaff.ui.holiday.HolidaysFragmentAdapter
import app.mvp.Presenter
import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.utils.delegates.BottomSheetInsetsListener
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.delegates.ViewPagerBottomSheetBehaviorHolder
import ru.zalvitia.smartstaff.core.utils.extensions.ActionBarClickListener
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.matchHeightWhenLaidOut
import ru.zalvitia.smartstaff.core.utils.extensions.requestInsetsWhenAttached
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBar
import ru.zalvitia.smartstaff.core.utils.extensions.setLayoutHeight
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback

class HolidaysFragment : BaseFragment(layoutId = R.layout.fragment_holidays), HolidaysView, ActionBarClickListener {

    companion object {
        fun newInstance() = HolidaysFragment()
    }

    private lateinit var presenter: HolidaysPresenter
    private lateinit var errorViewableDelegate: ErrorViewable
    private val binding by ViewBindingProperty(this, FragmentHolidaysBinding::bind)
    private lateinit var holidaysPageAdapter: HolidaysFragmentAdapter
    /**
     * Remembers the presenter's last visibility decision for the create button, because the
     * Loading and Error states hide that button and Success must restore it only when it was
     * allowed.
     */
    private var isCreateHolidayEnabled = false

    private fun getTabTitles(): Array<String> {
        return arrayOf(getString(R.string.holidays_active), getString(R.string.holidays_completed))
    }

    /**
     * Returns early, doing nothing, when the sheet's CoordinatorLayout params carry no
     * ViewPagerBottomSheetBehavior, so no insets listener is installed in that case.
     */
    private fun measureBottomSheet() {
        val bottomSheet = binding.bottomSheet.holidaysBottomSheetLayout

        val layoutParams = bottomSheet.layoutParams
        val behavior = (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? ViewPagerBottomSheetBehavior<*> ?: return

        val behaviorHolder = ViewPagerBottomSheetBehaviorHolder(behavior)

        val mainView = requireView()
        val statisticsView = binding.holidayBalance.holidaysCardView
        // Falls back to 0 when the card's layout params carry no margins.
        val statisticsBottomMargin = (statisticsView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

        val listener = BottomSheetInsetsListener(
            rootView = mainView,
            targetView = statisticsView,
            bottomMargin = statisticsBottomMargin,
            behaviorHolder = behaviorHolder,
            measureListener = { height -> setupViewsHeight(height) }
        )

        ViewCompat.setOnApplyWindowInsetsListener(mainView, listener)
        // Asks for insets once the root is attached so the listener set just above runs at least
        // once and the loading layout gets its height.
        mainView.requestInsetsWhenAttached()
    }

    /**
     * The height reported by BottomSheetInsetsListener becomes the loading layout's height.
     */
    private fun setupViewsHeight(peekHeight: Int) {
        binding.bottomSheet.loadingLayout.setLayoutHeight(peekHeight)
    }

    /**
     * Creates the presenter only on the first call, so later calls reuse the same instance and its
     * state.
     */
    override fun attachPresenter() {
        if (!::presenter.isInitialized) {
            presenter = HolidaysPresenter()
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> {
        return presenter
    }

    override fun onClickActionBar() {
        presenter.addAnalyticEvent(name = "назад")
    }

    /**
     * Unbinding on pause and binding on resume means the presenter only calls into the view while
     * the fragment is resumed.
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

        val actionBar = binding.holidayBalance.holidaysToolbar
        setActionBar(actionBar, true, this)

        getTabTitles()

        binding.bottomSheet.scheduleButton.setClickListenerWithFeedback {
            presenter.onScheduleButtonClick()
        }

        holidaysPageAdapter = HolidaysFragmentAdapter(this@HolidaysFragment)
        binding.bottomSheet.viewPager.adapter = holidaysPageAdapter

        binding.bottomSheet.tabLayout.setupWithViewPager(binding.bottomSheet.viewPager)
        // Each page selection logs an analytics event carrying the selected tab's title from the
        // adapter.
        binding.bottomSheet.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                presenter.addAnalyticEvent(name = "фильтровать отпуска", data = mapOf("toFilterVacations" to holidaysPageAdapter.getPageTitle(position).toString()))
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })

        binding.bottomSheet.holidaysBottomSheetLayout.matchHeightWhenLaidOut(binding.holidayBalance.holidaysToolbar)
        measureBottomSheet()

        // Must be assigned before updateState runs, since updateState uses this lateinit field;
        // binding happens in onResume, after this method, so the order holds.
        errorViewableDelegate = DefaultErrorViewableDelegate(
            errorContainer = binding.noNetworkLayout,
            onRefreshListener = { presenter.reloadData() }
        )

        binding.holidayBalance.holidaysCardView.setClickListenerWithFeedback(true) {
            presenter.onHolidaysCardClick()
        }

        // Attach the page listener to the enclosing bottom sheet, if there is one
        val bottomSheetView = findBottomSheetAnchor(binding.bottomSheet.viewPager)
        // Without an anchor no BottomSheetPagerListener is added, and page changes are not
        // reported to the sheet.
        if (bottomSheetView != null) {
            binding.bottomSheet.viewPager.addOnPageChangeListener(
                BottomSheetPagerListener(binding.bottomSheet.viewPager, bottomSheetView)
            )
        }

        binding.btnCreateHoliday.setClickListenerWithFeedback {
            presenter.onCreateHolidayClick()
        }
    }

    /**
     * Stores the flag even when hidden, so a later Success state knows whether to show the button
     * again.
     */
    override fun setCreateNewHolidayButtonVisibility(isVisible: Boolean) {
        isCreateHolidayEnabled = isVisible
        if (isVisible) binding.btnCreateHoliday.visible()
        else binding.btnCreateHoliday.gone()
    }

    override fun setMainHolidaysCount(mainHolidayDaysCount: Int, maxHolidayDaysCount: Int) {
        binding.holidayBalance.mainHolidaysCountTextView.text = mainHolidayDaysCount.toString()
        binding.holidayBalance.maxDaysHolidayTextView.text = maxHolidayDaysCount.toString()
    }

    /**
     * Resets shared views to a baseline first (loading and schedule button hidden, error hidden,
     * sheet shown), so each branch below only adds what differs and no leftover view remains from
     * the previous state.
     */
    override fun updateState(state: HolidaysView.State) {
        binding.bottomSheet.loadingLayout.gone()
        binding.bottomSheet.scheduleButton.gone()

        errorViewableDelegate.hideError()
        binding.bottomSheet.contentLayout.isVisible = true
        binding.bottomSheet.root.visible()

        // Example: Loading shows the loader and hides the create button; a following Success shows
        // the card and schedule button, and shows the create button only if isCreateHolidayEnabled
        // is true.
        when(state) {
            HolidaysView.State.Success -> {
                binding.holidayBalance.holidaysCardView.visible()
                binding.bottomSheet.scheduleButton.visible()
                if (isCreateHolidayEnabled) binding.btnCreateHoliday.visible()
                binding.bgLayout.setBackgroundResource(R.drawable.bg_half_transparent_blue)
            }
            HolidaysView.State.Loading -> {
                binding.bottomSheet.loadingLayout.visible()
                binding.btnCreateHoliday.gone()
            }
            is HolidaysView.State.Error -> {
                // Error swaps the background, hides the card, the create button and the whole
                // sheet, and shows the error container, whose refresh action calls
                // presenter.reloadData.
                binding.bgLayout.setBackgroundResource(R.color.layerColorLayer0)
                binding.btnCreateHoliday.gone()
                binding.holidayBalance.holidaysToolbar.visible()
                binding.holidayBalance.holidaysCardView.gone()
                errorViewableDelegate.showError(state.error, null)
                binding.bottomSheet.root.gone()
            }
        }
    }

    /**
     * Walks from the given view up through its ancestors, including the view itself, and returns
     * the first one whose CoordinatorLayout params hold a ViewPagerBottomSheetBehavior, or null if
     * none does.
     */
    private fun findBottomSheetAnchor(childView: View): View? {
        var view: View? = childView
        while (view != null) {
            val lp = view.layoutParams
            if (lp is androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams) {
                val behavior = lp.behavior
                if (behavior is biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior<*>) {
                    return view
                }
            }
            // A parent that is not a View, such as the root's parent, becomes null here and ends
            // the loop.
            view = view.parent as? View
        }
        return null
    }
}
