/*
 * Shows a holiday schedule as a Compose Gantt chart with a status legend, plus toolbar search, a
 * filter counter, date selection and a one-time tooltip. The presenter renders by calling
 * showUiState, which switches between the loading, content and error views. A Success state can
 * also carry one-shot requests: open the filter screen, show the date dialog or run the tooltip.
 * The fragment performs each request, then reports it back through a matching presenter call. The
 * presenter is bound in onResume and unbound in onPause, and chart, toolbar and filter-result
 * events are forwarded to presenter methods.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import app.binding.EmptyScrollBinding
import ru.zalvitia.smartstaff.databinding.FragmentHolidayScheduleBinding
import app.mvp.Presenter
import app.navigation.RouterHolder
import app.tooltip.Tooltip
import app.tooltip.TooltipTouchListener

import com.google.android.material.datepicker.MaterialDatePicker

import java.util.Date

import kotlin.math.roundToInt

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.SmartStaffSearchMenu
import ru.zalvitia.smartstaff.core.utils.getYearDefault
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.core.utils.extensions.serializableArgument
import ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model.HolidayScheduleFilterFullStateEntity
import ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme.AppTheme
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.dialogs.SelectDateDialog
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.filter.HolidayScheduleFilterFragmentResultScope
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.EmptyStateTypePresentationModel
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.LegendPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.ScheduleLegend
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart.GanttChart

class HolidayScheduleFragment : BaseFragment(true, R.layout.fragment_holiday_schedule), HolidayScheduleView,
    SmartStaffSearchMenu, HolidayScheduleFilterFragmentResultScope {

    private val binding by ViewBindingProperty(this, FragmentHolidayScheduleBinding::bind)

    /**
     * Kept in the fragment arguments under ARGUMENT_CURRENT_DATE and set by newInstance; it is
     * read only when the presenter is first created, and null when no date was passed.
     */
    private var argumentCurrentDate: Date? by serializableArgument(key = ARGUMENT_CURRENT_DATE, defaultValue = null)

    /**
     * Stays null until onViewCreated builds the tooltip; showTooltip does nothing while it is
     * null.
     */
    private var tooltipHolder: Tooltip? = null
    private lateinit var errorViewableDelegate: ErrorViewable
    private lateinit var presenter: HolidaySchedulePresenter

    override fun attachPresenter() {
        // The guard keeps an existing presenter and its state if attachPresenter runs again on the
        // same fragment instance, so the argument date is applied only once.
        if (!::presenter.isInitialized) {
            presenter = HolidaySchedulePresenter(argumentCurrentDate)
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun showUiState(state: HolidayScheduleView.UiState) {
        when (state) {
            is HolidayScheduleView.UiState.Loading -> processLoading(state)
            is HolidayScheduleView.UiState.Success -> processSuccess(state)
            is HolidayScheduleView.UiState.Error -> processError(state)
        }
    }

    override val iToolbar: Toolbar get() = binding.toolbar

    /**
     * The filter item is drawn with a custom action view, so its click is wired on that view
     * rather than through menu item selection; the !! requires the menu resource to give the item
     * an action view.
     */
    override fun createOptionsMenu(): Menu {
        create(R.menu.colleague_holidays, null)
        val searchMenuItem = binding.toolbar.menu.findItem(R.id.itemSearch)
        val filterItem = binding.toolbar.menu.findItem(R.id.itemFilter)

        // Expanding search hides the filter icon and collapsing shows it again; returning true
        // lets the expand or collapse go ahead.
        searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                filterItem.isVisible = false
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                filterItem.isVisible = true
                return true
            }
        })
        filterItem.actionView!!.setClickListenerWithFeedback { presenter.onFilterIconClick() }

        return binding.toolbar.menu
    }

    override fun onQueryChanged(query: String) {
        presenter.userProduceQuery(query)
    }

    override fun onBackPressed(): Boolean {
        // Back first collapses an open search view and consumes the press; the default back
        // handling runs only when nothing was collapsed.
        return collapseSearchView() || super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Paired with unbind in onPause, so the presenter is attached to this view only while the
        // fragment is resumed.
        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The date picker and empty layout are rebuilt first, and the presenter is unbound and
        // bound again only afterwards, so binding runs against the new views.
        recreateDatePicker()
        recreateEmptyLayout()
        presenter.unbind()
        presenter.bind(this)
    }

    private fun onColumnChanged(index: Int) {
        // Chart columns are zero-based while year days start at 1, so column 0 becomes day 1 and
        // column 364 becomes day 365.
        val yearDay = index + 1
        presenter.selectYearDay(yearDay)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set here because the lateinit delegate is used by every showUiState branch, and
        // states arrive only after binding in onResume.
        errorViewableDelegate = DefaultErrorViewableDelegate(binding.contentHolderLayout)

        binding.selectDateButton.setClickListenerWithFeedback {
            presenter.onToolbarDateClick()
        }

        // Both compositions are disposed when the view tree's lifecycle is destroyed, not when the
        // views leave the window.
        binding.ganttChartComposeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        binding.legendComposeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        // Built once from every HolidayStatusEntity value, so the legend does not depend on any
        // UiState.
        val legendData = HolidayStatusEntity.values().map { LegendPresentationModel.from(it) }
        binding.legendComposeView.setContent {
            AppTheme {
                ScheduleLegend(legendData)
            }
        }
        val tooltip = Tooltip(binding.tooltipLayout.tooltip.apply {
            setText(R.string.holiday_schedule_tooltip)
        })
        (binding.tooltipLayout.tooltip.parent as View).setOnTouchListener(
            TooltipTouchListener(tooltip, false)
        )
        this.tooltipHolder = tooltip
        // Filter settings returned by the filter screen are passed straight to the presenter.
        setOnFilterAppliedFragmentResultListener {
            presenter.applyFilter(it)
        }
    }

    private fun findEmptyLayout(view: View): EmptyScrollBinding {
        // The layout is looked up by id on every call because recreateEmptyLayout replaces the
        // view, which would leave a cached binding pointing at a detached view.
        return EmptyScrollBinding.bind(view.findViewById(R.id.holiday_schedule_empty_layout))
    }

    private fun recreateEmptyLayout() {
        // Every child of the parent is removed, not only the empty layout, and the new view gets
        // the old id again so findEmptyLayout can still find it.
        val parent = findEmptyLayout(binding.root).root.parent as ViewGroup
        parent.removeAllViews()
        val newEmptyLayout = parent.inflateLayout(R.layout.holiday_schedule_empty_layout)
        newEmptyLayout.id = R.id.holiday_schedule_empty_layout
        parent.addView(newEmptyLayout)
    }

    private fun showTooltip(coordinates: LayoutCoordinates) {
        val positionInWindow = coordinates.positionInWindow()
        // The position is read from the chart at once, but placement waits until the tooltip
        // layout has a size.
        binding.tooltipLayout.root.doOnLayout {
            tooltipHolder?.also {
                val toolTipWidth = dpToPx(32f) * 2
                // The anchor's horizontal centre minus twice 32dp; for an anchor 200px wide at x =
                // 100 with 1px per dp, x = 100 + 100 - 64 = 136.
                val x = coordinates.size.width * 0.5f + positionInWindow.x - toolTipWidth
                val screenX = x.roundToInt()

                val y = dpToPx(40) + positionInWindow.y.roundToInt()
                // A zero-size rect at 40dp below the anchor's top edge gives the tooltip a single
                // point to place itself against.
                it.placeRelativeTo(Rect(screenX, y, screenX, y))
                it.show()
            }
        }
    }

    private fun processError(state: HolidayScheduleView.UiState.Error) {
        // Error hides both loading and content, so only the delegate's error view remains on
        // screen.
        errorViewableDelegate.showError(state.error, state.onRetry)
        binding.loadingLayout.root.isVisible = false
        binding.contentLayout.isVisible = false
    }

    private fun processLoading(state: HolidayScheduleView.UiState.Loading) {
        binding.loadingLayout.root.isVisible = true
        binding.contentLayout.isVisible = false
        errorViewableDelegate.hideError()
        // The month label is updated while loading, so it already shows the requested period
        // before data arrives.
        binding.selectDateTextView.text = state.yearMonth
    }

    private fun processSuccess(state: HolidayScheduleView.UiState.Success) {
        binding.contentLayout.isVisible = true
        binding.loadingLayout.root.isVisible = false
        errorViewableDelegate.hideError()
        setupEmptyState(state.showEmptyState)

        // setContent runs on each Success, replacing the chart's parameters with this state's data
        // and callbacks.
        binding.ganttChartComposeView.setContent {
            AppTheme {
                GanttChart(
                    data = state.ganttData,
                    centralIndex = state.centralIndex,
                    shouldScrollToIndex = state.shouldScrollToIndex,
                    canPullToPrevious = state.canDecreaseYear,
                    canPullToNext = state.canIncreaseYear,
                    onColleagueClick = presenter::onColleagueClick,
                    onDayNameClick = presenter::onDayOfYearClick,
                    onTodayClick = presenter::openToday,
                    onHolidayClick = presenter::openHoliday,
                    onColumnChange = ::onColumnChanged,
                    onPullToPrevious = presenter::openPreviousYear,
                    onPullToNext = presenter::openNextYear,
                    onGloballyPositioned = ::showTooltipIfNeeded
                )
            }
        }

        showFilterChangesCount(state.filterChangesCount)
        binding.selectDateTextView.text = state.yearMonth

        // Each one-shot request is acted on after the screen has been rendered, and is followed by
        // a call telling the presenter it was handled.
        if (state.filterScreenData != null) {
            openFilterScreen(state.filterScreenData)
        }
        if (state.shouldShowSelectDateDialog != null) {
            showSelectDateScreen(state.shouldShowSelectDateDialog)
        }
        if (state.shouldShowTooltip != null) {
            state.shouldShowTooltip.invoke()
            presenter.tooltipShowed()
        }
    }

    private fun setupEmptyState(state: EmptyStateTypePresentationModel?) {
        // A null state hides the holder and stops there, so the empty layout's texts and buttons
        // are left as they were.
        binding.emptyLayoutHolder.isVisible = state != null
        state ?: return
        with(findEmptyLayout(binding.root).emptyState) {
            // The listener is set again on each call because the empty layout may have been
            // rebuilt since the last state.
            resetButton.setClickListenerWithFeedback {
                presenter.resetFilter()
            }
            // Only NOT_FOUND shows a subtitle, and only the two no-events states show the reset
            // button.
            subtitleTextView.isVisible = state == EmptyStateTypePresentationModel.NOT_FOUND_EMPTY_STATE
            resetButton.isVisible = listOf(
                EmptyStateTypePresentationModel.NO_EVENTS_IN_DAY_EMPTY_STATE,
                EmptyStateTypePresentationModel.NO_EVENTS_EMPTY_STATE
            ).contains(state)
            when (state) {
                EmptyStateTypePresentationModel.NOT_FOUND_EMPTY_STATE -> {
                    titleTextView.setText(R.string.common_not_found)
                    subtitleTextView.setText(R.string.holiday_schedule_not_found)
                }
                EmptyStateTypePresentationModel.NO_EVENTS_IN_DAY_EMPTY_STATE -> {
                    titleTextView.setText(R.string.holiday_schedule_not_found_events_in_day)
                }
                EmptyStateTypePresentationModel.NO_EVENTS_EMPTY_STATE -> {
                    titleTextView.setText(R.string.holiday_schedule_not_found_events)
                }
            }
        }
    }

    private fun showFilterChangesCount(filterChangesCount: Int) {
        binding.toolbar.menu.findItem(R.id.itemFilter)
            .actionView!!
            .findViewById<TextView>(R.id.notificationsCounterTextView)
            .apply {
                text = filterChangesCount.toString()
                // The counter stays hidden at zero or below, so an untouched filter shows no
                // badge.
                isVisible = filterChangesCount > 0
            }
    }

    private fun showSelectDateScreen(data: HolidayScheduleView.SelectDateDialogPresentationModel) {
        // With ALL_YEARS the dialog allows MIN_YEAR to MAX_YEAR; with a single year filter both
        // bounds equal that year, which keeps the choice within it.
        val maxYear = if (data.yearFilter == HolidayScheduleConstants.ALL_YEARS) HolidayScheduleConstants.MAX_YEAR else data.yearFilter
        SelectDateDialog.show(
            fragmentManager = childFragmentManager,
            year = data.currentDate.getYearDefault(),
            month = data.currentDate.month,
            minYear = if (data.yearFilter == HolidayScheduleConstants.ALL_YEARS) HolidayScheduleConstants.MIN_YEAR else data.yearFilter,
            currentDate = data.currentDate,
            maxYear = maxYear,
            onDateSelected = presenter::selectDate
        )
        presenter.selectDateScreenShowed()
    }

    private fun recreateDatePicker() {
        // Only acts when a dialog is found under DATE_PICKER_DIALOG_TAG; otherwise nothing is
        // rebuilt.
        childFragmentManager.findFragmentByTag(DATE_PICKER_DIALOG_TAG)?.let { oldDialog ->
            val dialogClass = oldDialog::class.java
            // A new instance of the same class is created with its no-argument constructor, and
            // the old dialog's saved state is passed in as its arguments.
            val newDialog = dialogClass.newInstance() as Fragment
            val bundle = Bundle()
            oldDialog.onSaveInstanceState(bundle)
            newDialog.arguments = bundle
            (newDialog as MaterialDatePicker<Long>).addOnPositiveButtonClickListener {
                presenter.selectDate(Date(it))
            }
            // Adding the new dialog and removing the old one in one transaction swaps them in a
            // single commit.
            childFragmentManager.beginTransaction().apply {
                add(newDialog, DATE_PICKER_DIALOG_TAG)
                remove(oldDialog)
                commit()
            }
        }
    }

    private fun openFilterScreen(filterScreenData: HolidayScheduleFilterFullStateEntity) {
        // Navigates to the filter screen with the given filter state, then reports it to the
        // presenter.
        RouterHolder.router.navigateTo(HolidayScheduleFilterScreen(filterScreenData))
        presenter.filterScreenOpened()
    }

    private fun showTooltipIfNeeded(coordinates: LayoutCoordinates) {
        // The chart can report its position many times; the presenter decides whether to run the
        // lambda, which places the tooltip using these coordinates.
        presenter.showTooltipIfNeeded {
            showTooltip(coordinates)
        }
    }

    companion object {
        fun newInstance(currentDateUtc: Date? = null) = HolidayScheduleFragment().apply {
            argumentCurrentDate = currentDateUtc
        }
    }
}

private const val ARGUMENT_CURRENT_DATE = "current-date"
/**
 * The tag that recreateDatePicker uses to find the date picker dialog to rebuild after a
 * configuration change.
 */
private const val DATE_PICKER_DIALOG_TAG = "datePickerTag"
