/*
 * Shows a holiday schedule as a Gantt chart, with a legend of holiday types and a toolbar that has
 * search and filter items. The presenter is bound in onResume and unbound in onPause, and while
 * bound it drives the screen through updateState, updateMenu, setRows, setHolidayTypesLegend and
 * updateToolbarSubtitle. Search text reaches the presenter through the Flowable from
 * getSearchViewTextChangedFlowable. A result from the filter screen triggers a reload.
 * createOptionsMenu must run before that Flowable is subscribed or back is pressed, because it is
 * what assigns searchView.
 */
package ru.zalvitia.smartstaff.ui.holiday_schedule

import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.RecyclerView

import app.core.base.data.gantt.model.HolidayScheduleRow

import com.google.android.flexbox.FlexboxLayoutManager
import com.google.firebase.messaging.MessagingAnalytics

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

import java.util.Date

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart.GanttChart
import ru.zalvitia.smartstaff.customview.icganttchart.RowType
import ru.zalvitia.smartstaff.data.api.model.holiday_schedule.Staff
import ru.zalvitia.smartstaff.ui.common.AppGanttAdapter
import ru.zalvitia.smartstaff.ui.common.BaseFragment
import ru.zalvitia.smartstaff.ui.common.IPresenter
import ru.zalvitia.smartstaff.ui.common.IView
import ru.zalvitia.smartstaff.ui.common.MenuStateOwner
import ru.zalvitia.smartstaff.ui.holiday_schedule.adapters.HolidayTypesAdapter
import ru.zalvitia.smartstaff.ui.holiday_schedule.models.HolidayLegendItem
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.utils.extensions.gone
import ru.zalvitia.smartstaff.utils.extensions.setBackNavigation
import ru.zalvitia.smartstaff.utils.extensions.setHeightAtLeastMinimum
import ru.zalvitia.smartstaff.utils.extensions.visible

class HolidayScheduleFragment : BaseFragment(requiresAuth = true), HolidayScheduleView,
    MenuStateOwner<HolidayScheduleMenuState> {

    companion object {
        fun newInstance(): HolidayScheduleFragment = HolidayScheduleFragment()

        /**
         * The filter screen must post a result under KEY_FILTER_FRAGMENT_RESULT with
         * KEY_FILTER_WAS_CHANGED set to true to cause a reload. A missing flag reads as false, so
         * nothing is reloaded.
         */
        const val KEY_FILTER_FRAGMENT_RESULT = "filter result"
        const val KEY_FILTER_WAS_CHANGED = "filter"

        // Используется для получения TextView в Toolbar (в качестве subtitle).
        // Так, как будто он это дочерний элемент Toolbar под индексом 3.
        const val SUBTITLE_VIEW_INDEX = 3
    }

    /**
     * Created only once in attachPresenter, so repeated attach calls keep the same presenter and
     * its state.
     */
    override lateinit var presenter: HolidaySchedulePresenter
    /**
     * Assigned in createOptionsMenu; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var searchView: SearchView
    private lateinit var errorViewableDelegate: DefaultErrorViewableDelegate
    /**
     * Created in onViewCreated during chart setup; setRows relies on it, so rows can only be
     * pushed after the view exists.
     */
    private lateinit var ganttAdapter: AppGanttAdapter

    /**
     * Starts as a default state and is replaced on every updateMenu call.
     */
    override var menuState: HolidayScheduleMenuState = HolidayScheduleMenuState()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_holiday_schedule, container, false)

    override fun onPause() {
        super.onPause()
        // Paired with bind in onResume, so the presenter only talks to this view while it is
        // resumed.
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val backgroundColor = ResourcesCompat.getColor(resources, R.color.background, requireContext().theme)

        // Reloads only when the flag is true, so closing the filter without changes does not
        // refetch the schedule.
        setFragmentResultListener(KEY_FILTER_FRAGMENT_RESULT) { key, bundle ->
            if (key == KEY_FILTER_FRAGMENT_RESULT && bundle.getBoolean(KEY_FILTER_WAS_CHANGED)) {
                presenter.loadHolidaySchedule()
            }
        }

        view.findViewById<GanttChart>(R.id.ganttChart).apply {
            // The sticky column and the corner cell get the same background colour so the fixed
            // area looks like one surface.
            setStickyColumnBackgroundColor(backgroundColor)
            setCornerBackgroundColor(backgroundColor)
            setStickyColumnElevation(MessagingAnalytics.f1(16f))
            setCellWidth(resources.getDimension(R.dimen.gantt_cell_width).toInt())
            setCellHeight(resources.getDimension(R.dimen.gantt_cell_height).toInt())
            // The presenter receives each new average date reported by the chart, which it can use
            // for the subtitle month.
            setOnAverageDateChangedListener(presenter::updateCurrentMonthDate)
            // A staff click reaches the presenter only when canHandleClick() returns true.
            ganttAdapter = AppGanttAdapter { staff -> if (canHandleClick()) presenter.onStaffItemClicked(staff) }
            adapter = ganttAdapter
            setDataRowTypes(RowType.DAY_OF_MONTH)
        }

        view.findViewById<Toolbar>(R.id.holidayTableToolbar).apply {
            setBackNavigation(this, true)
            setTitle(resources.getString(R.string.holiday_schedule_toolbar_title))
        }

        // The retry action reloads through the presenter. The error is shown inside
        // contentHolderLayout.
        errorViewableDelegate = DefaultErrorViewableDelegate(
            errorContainer = view.findViewById(R.id.contentHolderLayout)
        ) {
            presenter.reloadData()
        }

        view.findViewById<RecyclerView>(R.id.holidayTypesRecyclerView).apply {
            // getHolidayTypesAdapter casts this adapter back, so the adapter set here must stay a
            // HolidayTypesAdapter or the cast throws.
            adapter = HolidayTypesAdapter()
            layoutManager = FlexboxLayoutManager(context).apply {
                y(2)
                z(1)
                A(0)
                x(2)
            }
        }
    }

    override fun attachPresenter() {
        if (!::presenter.isInitialized) presenter = HolidaySchedulePresenter()
    }

    override fun createOptionsMenu(): Menu {
        // Clearing first keeps repeated calls from stacking duplicate items. The same Menu object
        // then receives the inflated items that buildSearchView and the expand listener look up.
        val menu = requireView().findViewById<Toolbar>(R.id.holidayTableToolbar).menu.apply(Menu::clear)

        requireView().findViewById<Toolbar>(R.id.holidayTableToolbar).inflateMenu(R.menu.colleague_holidays)

        searchView = buildSearchView(menu)
        subscribeHideMenuWhenSearchExpanded(menu)

        // The lambda given here calls onFilterClicked only for itemFilter and returns true for any
        // item.
        MessagingAnalytics.G2(requireView().findViewById<Toolbar>(R.id.holidayTableToolbar), 0L, { item: MenuItem ->
            if (item.itemId == R.id.itemFilter) presenter.onFilterClicked()
            true
        }, 1)

        return menu
    }

    /**
     * Создает и настраивает SearchView из пункта меню поиска
     */
    private fun buildSearchView(menu: Menu): SearchView = (menu.findItem(R.id.itemSearch).actionView as SearchView).apply {
        // The negative start padding shifts the search field left by the search_view_padding_start
        // dimension. Top, end and bottom keep their current values.
        val paddingOffset = resources.getDimension(R.dimen.search_view_padding_start).toInt()

        queryHint = resources.getString(R.string.holiday_schedule_menu_search)
        // Removing the width cap lets the expanded search view span the whole toolbar.
        maxWidth = Integer.MAX_VALUE
        setPadding(-paddingOffset, paddingTop, paddingEnd, paddingBottom)

        // search_src_text is the AppCompat id of the SearchView's query field; its bottom padding
        // grows by the arrow-alignment dimension.
        findViewById<EditText>(R.id.search_src_text).apply {
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                paddingBottom +
                    resources.getDimension(R.dimen.search_view_padding_aligned_to_arrow_back).toInt()
            )
            setTextColor(ContextCompat.getColor(context, R.color.dark))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font_extra_large))
            typeface = ResourcesCompat.getFont(context, R.font.roboto)
            // textCursorDrawable can only be set from API 29 (Q), so older devices keep the
            // default cursor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                textCursorDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.text_cursor)
            }
        }

        findViewById<ImageView>(R.id.search_close_btn).apply {
            setPadding(
                paddingLeft,
                paddingTop,
                resources.getDimension(R.dimen.search_view_close_btn_padding_end).toInt(),
                paddingBottom
            )
            setImageResource(R.drawable.ic_close_small)
        }
    }

    /**
     * Expanding search sends showMenu(true) and collapsing sends showMenu(false). Returning true
     * lets the expand or collapse go ahead.
     */
    private fun subscribeHideMenuWhenSearchExpanded(menu: Menu) {
        menu.findItem(R.id.itemSearch).setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                presenter.showMenu(true)
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                presenter.showMenu(false)
                return true
            }
        })
    }

    /**
     * On subscribe the current query is emitted at once, then every change and submit. Null text
     * is dropped, and submitting emits the same text a second time. Returning false leaves the
     * SearchView's default handling in place. LATEST keeps only the newest query when downstream
     * is slow. doFinally removes the listener on cancel or termination.
     */
    override fun getSearchViewTextChangedFlowable(): Flowable<String> =
        Flowable.create<String>({ emitter ->
            val initialQuery = searchView.query.toString()
            emitter.onNext(initialQuery)
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    newText?.let {
                        emitter.onNext(it)
                    }
                    return false
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    query?.let {
                        emitter.onNext(it)
                    }
                    return false
                }
            })
        }, BackpressureStrategy.LATEST)
            .doFinally {
                searchView.setOnQueryTextListener(null)
            }

    /**
     * While search is expanded, back collapses it and is consumed. The collapse also triggers
     * showMenu(false) through the expand listener.
     */
    override fun onBackPressed(): Boolean =
        if (!searchView.isIconified) {
            requireView().findViewById<Toolbar>(R.id.holidayTableToolbar).menu
                .findItem(R.id.itemSearch).collapseActionView()
            true
        } else {
            super.onBackPressed()
        }

    override fun updateToolbarSubtitle(subtitle: String) {
        requireView().findViewById<Toolbar>(R.id.holidayTableToolbar).setSubtitle(subtitle)
    }

    /**
     * All three states are hidden first, so exactly one of content, loading or error ends up
     * shown.
     */
    override fun updateState(state: HolidayScheduleView.State) {
        // Все состояния заранее скрываем. Отобразим то, которое единственно нужно
        requireView().findViewById<View>(R.id.contentLayout).gone()
        requireView().findViewById<View>(R.id.loadingLayout).gone()
        errorViewableDelegate.hideError()

        when (state) {
            HolidayScheduleView.State.Content -> requireView().findViewById<View>(R.id.contentLayout).visible()
            HolidayScheduleView.State.Loading -> requireView().findViewById<View>(R.id.loadingLayout).visible()
            is HolidayScheduleView.State.Error -> errorViewableDelegate.showError(state.error, null)
        }
    }

    /**
     * The state is stored before the null check, so it is kept even when no menu exists yet.
     */
    override fun updateMenu(menuState: HolidayScheduleMenuState) {
        this.menuState = menuState
        menu?.let {
            MessagingAnalytics.r3(
                it,
                R.id.itemSearch to menuState.searchItemVisibility,
                R.id.itemFilter to menuState.filterItemVisibility
            )
        }
    }

    /**
     * True shows the generic no-data message; false shows the colleague-not-found message.
     */
    override fun setEmptyStateWithoutQuery(isEmptyStateWithoutQuery: Boolean) {
        requireView().findViewById<TextView>(R.id.noResultsStub).text = if (isEmptyStateWithoutQuery) {
            getString(R.string.layout_no_data_message)
        } else {
            getString(R.string.holiday_schedule_colleague_not_found)
        }
    }

    /**
     * More than two legend items pick 104, otherwise 64; for example, three types give 104 and two
     * or none give 64. The chosen value passes through g1 and is then used as the minimum height.
     */
    override fun setHolidayTypesLegend(holidayTypes: List<HolidayLegendItem>) {
        val layoutHeight = MessagingAnalytics.g1(
            when (holidayTypes.size > 2) {
                true -> 104
                false -> 64
            }
        )
        requireView().findViewById<View>(R.id.holidayTypesRecyclerView).setHeightAtLeastMinimum(layoutHeight)
        getHolidayTypesAdapter().updateItems(holidayTypes)
    }

    override fun setRows(
        rows: List<HolidayScheduleRow<Staff>>,
        startDate: Date?,
        endDate: Date?,
        startingPositionDate: Date
    ) {
        // Rows, date limits and starting date are all set before the single notifyDataSetChanged,
        // so the chart redraws once with consistent data.
        ganttAdapter.setRows(rows)
        ganttAdapter.setDateLimits(startDate, endDate)
        ganttAdapter.setStartingPointDate(startingPositionDate)
        ganttAdapter.notifyDataSetChanged()

        // With no rows, the chart and the subtitle view are hidden and the no-results stub is
        // shown; otherwise the reverse.
        if (rows.isEmpty()) {
            requireView().findViewById<View>(R.id.ganttChart).gone()
            requireView().findViewById<View>(R.id.noResultsStub).visible()
            requireView().findViewById<Toolbar>(R.id.holidayTableToolbar).getChildAt(SUBTITLE_VIEW_INDEX)?.gone()
        } else {
            requireView().findViewById<View>(R.id.ganttChart).visible()
            requireView().findViewById<View>(R.id.noResultsStub).gone()
            requireView().findViewById<Toolbar>(R.id.holidayTableToolbar).getChildAt(SUBTITLE_VIEW_INDEX)?.visible()
        }
    }

    private fun getHolidayTypesAdapter(): HolidayTypesAdapter =
        requireView().findViewById<RecyclerView>(R.id.holidayTypesRecyclerView).adapter as HolidayTypesAdapter
}
