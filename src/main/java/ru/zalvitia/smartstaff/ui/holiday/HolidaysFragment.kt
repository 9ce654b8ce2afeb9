/*
 * Shows a holiday screen: a card with the day counts, and a bottom sheet holding a tabbed pager of
 * active and completed holiday lists. The fragment is the view for HolidaysPresenter. The
 * presenter is bound in onResume and unbound in onPause, and it sends counts, load state and menu
 * state back through the HolidaysView methods. onViewCreated wires the toolbar, pager, tabs and
 * click handlers. It then measures the bottom sheet against the card, and that measuring is redone
 * whenever window insets change. Views are looked up by id on every access, through the extension
 * properties at the end of the file.
 */
package ru.zalvitia.smartstaff.ui.holiday

import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import app.core.ui.common.views.BottomSheetMeasurer

import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior

import biz.laenger.android.vpbs.BottomSheetPagerListener

import com.google.firebase.messaging.MessagingAnalytics


import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.common.BaseFragment
import ru.zalvitia.smartstaff.ui.common.IPresenter
import ru.zalvitia.smartstaff.ui.common.IView
import ru.zalvitia.smartstaff.ui.common.MenuStateOwner
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.utils.extensions.fitHeightToViewWhenLaidOut
import ru.zalvitia.smartstaff.utils.extensions.gone
import ru.zalvitia.smartstaff.utils.extensions.requestInsetsWhenAttached
import ru.zalvitia.smartstaff.utils.extensions.setBackNavigation
import ru.zalvitia.smartstaff.utils.extensions.setHeightAtLeastMinimum
import ru.zalvitia.smartstaff.utils.extensions.visible

class HolidaysFragment : BaseFragment(),
    HolidaysView,
    MenuStateOwner<HolidaysMenuState> {
    /**
     * Holds the last state passed to updateMenu, so it can be reapplied in onViewCreated once the
     * toolbar exists.
     */
    override var menuState: HolidaysMenuState = HolidaysMenuState()

    override lateinit var presenter: HolidaysPresenter
    private lateinit var errorViewableDelegate: DefaultErrorViewableDelegate

    private lateinit var holidaysPageAdapter: HolidaysFragmentAdapter

    private val tabTitles
        get() = arrayOf(
            getString(R.string.holidays_active),
            getString(R.string.holidays_completed)
        )

    override fun attachPresenter() {
        // Creates the presenter only on the first call, so later calls keep the same instance and
        // whatever it holds.
        if (!::presenter.isInitialized) {
            presenter = HolidaysPresenter()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_holidays, container, false)

    override fun onPause() {
        super.onPause()
        // Pairs with bind in onResume, so the presenter only reaches this view while the fragment
        // is resumed.
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setBackNavigation(holidaysToolbar, true)
        // Reapplies the stored menu state now that the toolbar exists.
        updateMenu(menuState)

        tabTitles

        scheduleButton.setClickListenerWithFeedback(click = { _: View ->
            presenter.openHolidayScheduleScreen()
        })

        holidaysPageAdapter = HolidaysFragmentAdapter(this)
        viewPager.adapter = holidaysPageAdapter

        // Tab labels come from the adapter's getPageTitle, not from tabTitles.
        tabLayout.setupWithViewPager(viewPager)

        fitHeightToViewWhenLaidOut(holidaysBottomSheetLayout, holidaysToolbar)
        measureBottomSheet()

        // Must be assigned before updateState runs, because it is lateinit. This holds because the
        // presenter is bound only in onResume, which comes after onViewCreated. The retry action
        // reloads data through the presenter.
        errorViewableDelegate = DefaultErrorViewableDelegate(noNetworkLayout, true) {
            presenter.reloadData()
        }

        holidaysCardView.setClickListenerWithFeedback(animate = true, click = { _: View ->
            presenter.openHolidayDetailsScreen()
        })

        // Ищем родителя с ViewPagerBottomSheetBehavior и подписываем его на смену страниц
        val pager = viewPager
        // Walks up from the pager itself through its parents and stops at the first view whose
        // CoordinatorLayout params carry a ViewPagerBottomSheetBehavior. If none is found, the
        // loop ends at null and no listener is added.
        var bottomSheetParent: View? = pager
        while (bottomSheetParent != null) {
            val layoutParams = bottomSheetParent.layoutParams
            if (layoutParams is CoordinatorLayout.LayoutParams &&
                layoutParams.behavior is ViewPagerBottomSheetBehavior<*>
            ) {
                break
            }
            bottomSheetParent = bottomSheetParent.parent as? View
        }
        if (bottomSheetParent != null) {
            pager.addOnPageChangeListener(BottomSheetPagerListener(pager, bottomSheetParent))
        }
    }

    override fun onWindowInsetsChanged() {
        super.onWindowInsetsChanged()
        measureBottomSheet()
    }

    /**
     * Does nothing unless the sheet's params are CoordinatorLayout params with a
     * ViewPagerBottomSheetBehavior. Each call installs a new measurer as the root's insets
     * listener, replacing the previous one, so calls from onWindowInsetsChanged do not stack
     * listeners.
     */
    private fun measureBottomSheet() {
        val layout: ViewGroup = holidaysBottomSheetLayout
        val behavior = (layout.layoutParams as? CoordinatorLayout.LayoutParams)
            ?.behavior as? ViewPagerBottomSheetBehavior<*>
        if (behavior != null) {
            val resources = resources
            val rootView = requireView()
            val targetView: View = holidaysCardView
            // The measured peek height becomes the minimum height of the error and loading views.
            val measureResultListener: (Int) -> Unit = { peekHeight ->
                setupViewsHeight(peekHeight)
            }
            val bottomMargin = resources.getDimensionPixelSize(R.dimen.bottom_sheet_margin_top)
            val measurer = BottomSheetMeasurer(rootView, behavior, targetView, bottomMargin, measureResultListener)
            ViewCompat.setOnApplyWindowInsetsListener(rootView, measurer)
            // Requests insets so the measurer runs once the root view is attached.
            requestInsetsWhenAttached(rootView)
        }
    }

    /**
     * Задает минимальную высоту view ошибки сети и загрузки по результатам расчета bottom sheet
     */
    private fun setupViewsHeight(peekHeight: Int) {
        noNetworkLayout.setHeightAtLeastMinimum(peekHeight)
        loadingLayout.setHeightAtLeastMinimum(peekHeight)
    }

    override fun createOptionsMenu(): Menu {
        val menu = holidaysToolbar.menu
        // Clears the menu before inflating, so repeated calls do not duplicate the items.
        menu.clear()
        holidaysToolbar.inflateMenu(R.menu.holiday)
        // Only addHolidayItem triggers an action, yet the handler returns true for every item.
        MessagingAnalytics.G2(holidaysToolbar, 0L, { item: MenuItem ->
            if (item.itemId == R.id.addHolidayItem) {
                presenter.openCreateHolidayScreen()
            }
            true
        }, 1)
        return menu
    }

    override fun setMainHolidaysCount(mainHolidayDaysCount: Int, maxHolidayDaysCount: Int) {
        mainHolidaysCountTextView.text = mainHolidayDaysCount.toString()
        maxDaysHolidayTextView.text = maxHolidayDaysCount.toString()
    }

    override fun updateState(state: HolidaysView.State) {
        // Hides everything first and then shows only what the state needs. Loading shows just
        // loadingLayout. Error shows the error through the delegate while the content stays
        // hidden. The schedule button appears only on Success.
        contentLayout.gone()
        loadingLayout.gone()
        scheduleButton.gone()

        errorViewableDelegate.hideError()

        when (state) {
            HolidaysView.State.Success -> {
                contentLayout.visible()
                scheduleButton.visible()
            }
            HolidaysView.State.Loading -> loadingLayout.visible()
            is HolidaysView.State.Error -> errorViewableDelegate.showError(state.error, null)
        }
    }

    override fun updateMenu(menuState: HolidaysMenuState) {
        // The state is stored even when no menu exists yet, so it is not lost.
        this.menuState = menuState

        // With no menu yet, nothing is applied now. onViewCreated applies the stored state later.
        getMenu()?.let { menu ->
            MessagingAnalytics.r3(
                menu,
                R.id.addHolidayItem to menuState.createHolidayItemVisibility
            )
        }
    }

    companion object {
        /**
         * Creates a new instance of [HolidaysFragment].
         */
        fun newInstance() = HolidaysFragment()
    }
}

// Views of fragment_holidays, looked up by id (formerly kotlinx.android.synthetic accessors).
private val HolidaysFragment.holidaysToolbar: androidx.appcompat.widget.Toolbar get() = requireView().findViewById(R.id.holidaysToolbar)
/**
 * Each accessor calls requireView, so using any of them before the view is created or after it is
 * destroyed throws IllegalStateException.
 */
private val HolidaysFragment.viewPager: androidx.viewpager.widget.ViewPager get() = requireView().findViewById(R.id.viewPager)
private val HolidaysFragment.scheduleButton: android.view.View get() = requireView().findViewById(R.id.scheduleButton)
private val HolidaysFragment.loadingLayout: android.view.View get() = requireView().findViewById(R.id.loadingLayout)
private val HolidaysFragment.noNetworkLayout: android.view.ViewGroup get() = requireView().findViewById(R.id.noNetworkLayout)
private val HolidaysFragment.holidaysCardView: android.view.View get() = requireView().findViewById(R.id.holidaysCardView)
private val HolidaysFragment.holidaysBottomSheetLayout: android.view.ViewGroup get() = requireView().findViewById(R.id.holidaysBottomSheetLayout)
private val HolidaysFragment.contentLayout: android.view.View get() = requireView().findViewById(R.id.contentLayout)
private val HolidaysFragment.tabLayout: com.google.android.material.tabs.TabLayout get() = requireView().findViewById(R.id.tabLayout)
private val HolidaysFragment.maxDaysHolidayTextView: android.widget.TextView get() = requireView().findViewById(R.id.maxDaysHolidayTextView)
private val HolidaysFragment.mainHolidaysCountTextView: android.widget.TextView get() = requireView().findViewById(R.id.mainHolidaysCountTextView)
