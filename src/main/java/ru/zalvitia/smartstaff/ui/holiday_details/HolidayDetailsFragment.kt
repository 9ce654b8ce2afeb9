/*
 * Renders the holiday details screen as the view side of HolidayDetailsPresenter. onViewCreated
 * wires the toolbar, adapters and click listeners, and user actions are forwarded to the
 * presenter. The presenter is bound in onStart and unbound in onStop, and it pushes data back
 * through the HolidayDetailsView methods, which fill the adapters, text views and pie chart.
 * updateState hides content, loading and error before showing the one that matches the state.
 * Views are found through private extension properties at the end of the file, which need the
 * fragment's view to exist.
 */
package ru.zalvitia.smartstaff.ui.holiday_details

import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.base.chart.items.PieChartItem
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.firebase.messaging.MessagingAnalytics
import f.g.a.b.d_2
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.customview.piechart.PieChart
import ru.zalvitia.smartstaff.ui.common.BaseFragment
import ru.zalvitia.smartstaff.ui.common.HorizontalDividerItemDecoration
import ru.zalvitia.smartstaff.ui.common.IPresenter
import ru.zalvitia.smartstaff.ui.common.IView
import ru.zalvitia.smartstaff.core.ui.dialogs.AlertDialog
import ru.zalvitia.smartstaff.ui.holiday_details.adapters.ActionItemsAdapter
import ru.zalvitia.smartstaff.ui.holiday_details.adapters.InstructionsAdapter
import ru.zalvitia.smartstaff.ui.holiday_details.adapters.RestOfHolidaysLegendAdapter
import ru.zalvitia.smartstaff.ui.holiday_details.adapters.RestOfHolidaysPeriodsAdapter
import ru.zalvitia.smartstaff.ui.holiday_details.models.ActionItem
import ru.zalvitia.smartstaff.ui.holiday_details.models.HolidayPeriodItem
import ru.zalvitia.smartstaff.ui.pdf_viewer.PdfViewerActivity
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.utils.extensions.addScrollElevation
import ru.zalvitia.smartstaff.utils.extensions.getColorCompat
import ru.zalvitia.smartstaff.utils.extensions.gone
import ru.zalvitia.smartstaff.utils.extensions.isMeasured
import ru.zalvitia.smartstaff.utils.extensions.setBackNavigation
import ru.zalvitia.smartstaff.utils.extensions.visible

class HolidayDetailsFragment : BaseFragment(), HolidayDetailsView {

    companion object {
        fun newInstance(): HolidayDetailsFragment = HolidayDetailsFragment()
    }

    /**
     * Assigned only by attachPresenter. It is lateinit, so reading it before attachPresenter runs
     * throws.
     */
    override lateinit var presenter: HolidayDetailsPresenter

    private lateinit var errorViewableDelegate: DefaultErrorViewableDelegate

    /**
     * Casts the adapter assigned in onViewCreated on every access, so calling it earlier fails on
     * the cast. The same holds for the two getters below.
     */
    private val actionItemsAdapter: ActionItemsAdapter
        get() = actionItemsRecyclerView.adapter as ActionItemsAdapter

    private val restOfHolidaysForPeriodsAdapter: RestOfHolidaysPeriodsAdapter
        get() = restOfHolidaysPeriodsRecyclerView.adapter as RestOfHolidaysPeriodsAdapter

    private val restOfHolidaysLegendAdapter: RestOfHolidaysLegendAdapter
        get() = restOfHolidaysLegendRecyclerView.adapter as RestOfHolidaysLegendAdapter

    /**
     * Creates a presenter only on the first call and keeps the existing instance on later calls,
     * so its state is not replaced.
     */
    override fun attachPresenter() {
        if (!::presenter.isInitialized) {
            presenter = HolidayDetailsPresenter()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_holiday_details, container, false)

    /**
     * Binding here and unbinding in onStop lets the presenter call back into this view only
     * between onStart and onStop, when the views from onViewCreated exist.
     */
    override fun onStart() {
        super.onStart()
        presenter.bind(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setBackNavigation(holidayDetailsToolbar, true)
        holidayDetailsToolbar.setNavigationIcon(R.drawable.ic_close)

        // The cast needs contentLayout in the layout to be a NestedScrollView, or it throws here.
        toolbarContainer.addScrollElevation(contentLayout as NestedScrollView)
        initScrollContentListener()

        instructionsRecyclerView.layoutManager = LinearLayoutManager(context)
        instructionsRecyclerView.adapter = InstructionsAdapter().apply {
            // The instruction list comes from a static string array resource, not from the
            // presenter.
            submitList(resources.getStringArray(R.array.holiday_details_instructions))
        }

        downloadCalendarView.setClickListenerWithFeedback(click = { _: View ->
            presenter.downloadHolidayCalendar()
        })

        restOfHolidaysPeriodsRecyclerView.layoutManager = LinearLayoutManager(context)
        restOfHolidaysPeriodsRecyclerView.adapter = RestOfHolidaysPeriodsAdapter()
        restOfHolidaysPeriodsRecyclerView.addItemDecoration(
            HorizontalDividerItemDecoration(requireContext(), dividerInsetStart = MessagingAnalytics.g1(16))
        )

        restOfHolidaysLegendRecyclerView.layoutManager = FlexboxLayoutManager(context).apply {
            y(0)
            A(2)
        }
        restOfHolidaysLegendRecyclerView.adapter = RestOfHolidaysLegendAdapter()
        restOfHolidaysLegendRecyclerView.addItemDecoration(
            d_2(context).apply {
                b = GradientDrawable().apply { setSize(MessagingAnalytics.g1(8), MessagingAnalytics.g1(8)) }
                c = 3
            }
        )

        actionItemsRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        actionItemsRecyclerView.adapter = ActionItemsAdapter()

        // Must be created here, because updateState uses this lateinit field and runs only after
        // onStart binds the presenter. Its retry callback asks the presenter to reload.
        errorViewableDelegate = DefaultErrorViewableDelegate(contentHolderLayout) {
            presenter.reloadData()
        }

        // The info dialog is shown directly through childFragmentManager, with no presenter call.
        infoImageView.setClickListenerWithFeedback(click = { _: View ->
            AlertDialog.show(
                childFragmentManager,
                getString(R.string.holiday_details_periods_alert_title),
                getString(R.string.holiday_details_periods_alert_message),
            )
        })

        newHolidayButton.setClickListenerWithFeedback(click = { _: View ->
            presenter.openCreateHolidayScreen()
        })
    }

    /**
     * requireActivity throws if the fragment is detached when the presenter asks to open the file.
     */
    override fun openFile(filePathname: String) {
        PdfViewerActivity.openDocument(requireActivity(), filePathname)
    }

    override fun setCreateNewHolidayButtonVisibility(isVisible: Boolean) {
        if (isVisible) {
            newHolidayButton.visible()
        } else {
            newHolidayButton.gone()
        }
    }

    override fun setDownloadCalendarEnabled(isEnabled: Boolean) {
        downloadCalendarView.isEnabled = isEnabled
    }

    override fun updateActionItems(actionItems: List<ActionItem>) {
        actionItemsAdapter.submitList(actionItems)
    }

    override fun updateHolidayRights(holidayRights: HolidayRights) {
        // getQuantityString picks the plural form for the count and also inserts the count. For
        // example, mainDays = 28 gives the plural-correct "28 days" text inside the main-right
        // string. The next line does the same for additionalDays.
        mainHolidayTextView.text = resources.getString(R.string.holiday_details_main_holiday_right, resources.getQuantityString(R.plurals.number_days, holidayRights.mainDays, holidayRights.mainDays))
        additionalHolidayTextView.text = resources.getString(R.string.holiday_details_additional_holiday_right, resources.getQuantityString(R.plurals.number_days, holidayRights.additionalDays, holidayRights.additionalDays))
    }

    override fun updateRestOfHolidaysForPeriods(holidayPeriods: List<HolidayPeriodItem>) {
        restOfHolidaysForPeriodsAdapter.submitList(holidayPeriods)
    }

    /**
     * The same list drives both the legend and the chart slices, so legend entries and slices come
     * from matching PieChartHoliday items.
     */
    override fun updateRestOfHolidaysForPieChart(pieChartHolidays: List<PieChartHoliday>, totalAvailableDays: Int) {
        restOfHolidaysLegendAdapter.submitList(pieChartHolidays)
        setPieChartTitle(totalAvailableDays)
        initPieChart(pieChartHolidays)
    }

    /**
     * Hiding all three first ensures that a previous state's view never stays visible next to the
     * new one.
     */
    override fun updateState(state: HolidayDetailsView.State) {
        contentLayout.gone()
        loadingLayout.gone()
        errorViewableDelegate.hideError()
        when (state) {
            HolidayDetailsView.State.Success -> contentLayout.visible()
            HolidayDetailsView.State.Loading -> loadingLayout.visible()
            is HolidayDetailsView.State.Error -> errorViewableDelegate.showError(state.error, null)
        }
    }

    private fun initPieChart(pieChartHolidays: List<PieChartHoliday>) {
        val pieChartShadowSize = resources.getDimension(R.dimen.pie_chart_shadow_size)
        // Resolves each holiday's pair of color resources into color ints, in list order, so
        // colors[i] belongs to pieChartHolidays[i].
        val colors = pieChartHolidays.map { it.colors }.map {
            ContextCompat.getColor(requireContext(), it.first) to
                    ContextCompat.getColor(requireContext(), it.second)
        }
        val pieItems = if (pieChartHolidays.isNotEmpty()) {
            pieChartHolidays.map { it.days.toFloat() }.mapIndexed { index, item ->
                val (color1, color2) = colors.elementAt(index % colors.size)
                PieChartItem(
                    item,
                    color1,
                    color2,
                    pieChartShadowSize,
                    0f,
                    0f,
                    color1,
                )
            }.reversed()
        } else {
            // With no holidays, the chart still gets one item of weight 1f in a translucent dark
            // color, so it draws a neutral full ring instead of nothing.
            listOf(
                PieChartItem(
                    1f,
                    ContextCompat.getColor(requireContext(), R.color.transparent_dark_12),
                    null,
                    0f,
                    0f,
                    0f,
                    Color.BLACK,
                ),
            )
        }
        val sizeInPixels = MessagingAnalytics.f1(16f)
        pieChart.apply {
            setLineWidth(sizeInPixels)
            setPieDataItems(pieItems)
            // Forces a redraw so the new items and line width appear at once.
            invalidate()
        }
    }

    /**
     * setupScroll divides by the toolbar container's height, so it only runs once isMeasured
     * holds. That happens either right away or on the first global layout pass where it holds.
     */
    private fun initScrollContentListener() {
        val colorBackground = getColorCompat(R.color.background)
        if (toolbarContainer.isMeasured) {
            setupScroll(colorBackground, toolbarContainer.height)
        } else {
            val observer = toolbarContainer.viewTreeObserver
            observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {
                    if (toolbarContainer.isMeasured) {
                        // Removing the listener before setupScroll makes the setup happen only
                        // once, even though global layout passes repeat.
                        toolbarContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        setupScroll(colorBackground, toolbarContainer.height)
                    }
                }
            })
        }
    }

    /**
     * Positive totals use dark, zero uses grey and negative totals, such as overused days, use
     * orange.
     */
    private fun setPieChartTitle(totalAvailableDays: Int) {
        availableDaysTextView.text = totalAvailableDays.toString()
        val availableDaysColor = when {
            totalAvailableDays > 0 -> R.color.dark
            totalAvailableDays == 0 -> R.color.grey
            totalAvailableDays < 0 -> R.color.orange
            else -> R.color.dark
        }
        availableDaysTextView.setTextColor(
            resources.getColor(availableDaysColor, context?.theme),
        )
    }

    // Fades the toolbar background in and the cover image out as the content scrolls
    private fun setupScroll(colorBackgroundId: Int, toolbarContainerHeight: Int) {
        // The alpha reaches 1 after scrolling two-thirds of the toolbar height. For example, with
        // height 200 and scrollY 100, alpha = 150 / 200 = 0.75. The background alpha byte is then
        // 191 and the cover alpha is 0.25. From scrollY 134 onward, alpha is clamped to 1.
        contentLayout.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            val alpha = (scrollY * 1.5f / toolbarContainerHeight).coerceIn(0f, 1f)
            // colorBackgroundId holds a resolved color int from getColorCompat, so only its alpha
            // byte is replaced here.
            val color = ColorUtils.setAlphaComponent(colorBackgroundId, (alpha * 255).toInt())
            toolbarContainer.setBackgroundColor(color)
            coverImageView.alpha = 1 - alpha
        }
    }
}

// Views of fragment_holiday_details, looked up by id (formerly kotlinx.android.synthetic accessors).
private val HolidayDetailsFragment.toolbarContainer: android.view.View get() = requireView().findViewById(R.id.toolbarContainer)
/**
 * Each of these properties calls requireView and findViewById on every access. They throw before
 * onCreateView returns a view and after the view is destroyed, and nothing is cached between
 * calls.
 */
private val HolidayDetailsFragment.restOfHolidaysPeriodsRecyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.restOfHolidaysPeriodsRecyclerView)
private val HolidayDetailsFragment.restOfHolidaysLegendRecyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.restOfHolidaysLegendRecyclerView)
private val HolidayDetailsFragment.contentLayout: android.view.View get() = requireView().findViewById(R.id.contentLayout)
private val HolidayDetailsFragment.newHolidayButton: android.view.View get() = requireView().findViewById(R.id.newHolidayButton)
private val HolidayDetailsFragment.actionItemsRecyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.actionItemsRecyclerView)
private val HolidayDetailsFragment.loadingLayout: android.view.View get() = requireView().findViewById(R.id.loadingLayout)
private val HolidayDetailsFragment.instructionsRecyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.instructionsRecyclerView)
private val HolidayDetailsFragment.holidayDetailsToolbar: androidx.appcompat.widget.Toolbar get() = requireView().findViewById(R.id.holidayDetailsToolbar)
private val HolidayDetailsFragment.downloadCalendarView: android.view.View get() = requireView().findViewById(R.id.downloadCalendarView)
private val HolidayDetailsFragment.availableDaysTextView: android.widget.TextView get() = requireView().findViewById(R.id.availableDaysTextView)
/**
 * The view with this id must be the custom PieChart, since the result is typed as that class.
 */
private val HolidayDetailsFragment.pieChart: PieChart get() = requireView().findViewById(R.id.pieChart)
private val HolidayDetailsFragment.mainHolidayTextView: android.widget.TextView get() = requireView().findViewById(R.id.mainHolidayTextView)
private val HolidayDetailsFragment.infoImageView: android.view.View get() = requireView().findViewById(R.id.infoImageView)
private val HolidayDetailsFragment.coverImageView: android.view.View get() = requireView().findViewById(R.id.coverImageView)
/**
 * Typed as ViewGroup because it hosts the error display built by DefaultErrorViewableDelegate in
 * onViewCreated.
 */
private val HolidayDetailsFragment.contentHolderLayout: android.view.ViewGroup get() = requireView().findViewById(R.id.contentHolderLayout)
private val HolidayDetailsFragment.additionalHolidayTextView: android.widget.TextView get() = requireView().findViewById(R.id.additionalHolidayTextView)
