package ru.zalvitia.smartstaff.ui.holiday.other.holiday_details

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import app.mvp.Presenter
import app.chart.PieDataItem
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.dialogs.AlertDialog
import ru.zalvitia.smartstaff.core.ui.itemdecoration.SectionDividerDecoration
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.ActionBarClickListener
import ru.zalvitia.smartstaff.core.utils.extensions.attachScrollElevation
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.getColor
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.hasMeasuredSize
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBar
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.FragmentHolidayDetailsBinding
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.adapters.ActionItemsAdapter
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.adapters.InstructionsAdapter
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.adapters.RestOfHolidaysLegendAdapter
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.adapters.RestOfHolidaysPeriodsAdapter
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.models.ActionItem
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.models.HolidayPeriodItem
import ru.zalvitia.smartstaff.ui.pdf_viewer.PdfViewerActivity
import ru.zalvitia.smartstaff.utils.SnackbarUtils

class HolidayDetailsFragment : BaseFragment(R.layout.fragment_holiday_details), HolidayDetailsView, ActionBarClickListener {

    private val binding by ViewBindingProperty(this, FragmentHolidayDetailsBinding::bind)
    /**
     * The adapters are read back from the RecyclerViews on each access. They only exist after
     * onViewCreated assigns them, and the cast fails before that.
     */
    private val actionItemsAdapter: ActionItemsAdapter get() = (binding.layoutContent.recyclerPersonButtons.adapter as ActionItemsAdapter)
    private val restOfHolidaysForPeriodsAdapter: RestOfHolidaysPeriodsAdapter get() = (binding.layoutContent.restOfHolidaysPeriodsRecyclerView.adapter as RestOfHolidaysPeriodsAdapter)
    private val restOfHolidaysLegendAdapter: RestOfHolidaysLegendAdapter get() = (binding.layoutContent.restOfHolidaysLegendRecyclerView.adapter as RestOfHolidaysLegendAdapter)
    private lateinit var presenter: HolidayDetailsPresenter
    private lateinit var errorViewableDelegate: ErrorViewable

    private fun initPieChart(pieChartHolidays: List<PieChartHoliday>) {
        val shadowWidth = resources.getDimension(R.dimen.pie_chart_shadow_size)
        val resolvedColors = pieChartHolidays.map { it.colors }.map {
            val color1 = ContextCompat.getColor(requireContext(), it.first)
            val color2 = ContextCompat.getColor(requireContext(), it.second)
            color1 to color2
        }
        // An empty list falls back to one slice of value 1 in a faint colour, so the chart draws a
        // full neutral ring instead of nothing. The guard also keeps resolvedColors non-empty, so
        // the modulo below never divides by zero. resolvedColors has one entry per holiday, so
        // index % size always equals index.
        val pieDataItems = if (pieChartHolidays.isNotEmpty()) pieChartHolidays
            .map { it.days.toFloat() }
            .mapIndexed { index, floatValue ->
                val colorsPair = resolvedColors[index % resolvedColors.size]
                PieDataItem(
                    floatValue,
                    colorsPair.first,
                    colorsPair.second,
                    shadowWidth,
                    0f,
                    0f,
                    colorsPair.first
                )
            }
            .toList()
        else listOf(
            PieDataItem(
                1f,
                ContextCompat.getColor(requireContext(), R.color.transparent_dark_12),
                null,
                0f,
                0f,
                0f,
                Color.BLACK
            )
        )

        binding.layoutContent.pieChart.apply {
            lineWidth = dpToPx(16.0f)
            this.pieDataItems = pieDataItems
            // The chart is redrawn after lineWidth and the data are replaced.
            invalidate()
        }
    }

    private fun initScrollContentListener() {
        val color = getColor(R.color.background)

        if (binding.toolbarContainer.hasMeasuredSize()) {
            val viewHeight = binding.toolbarContainer.height

            binding.layoutContent.root.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
                val factor = (1.5f * scrollY / viewHeight).coerceIn(0f, 1f)
                binding.toolbarContainer.setBackgroundColor(ColorUtils.setAlphaComponent(color, (255 * factor).toInt()))
                binding.coverImageView.alpha = 1 - factor
            })
        } else {
            // The toolbar height is only known once the container has been measured
            binding.toolbarContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Layout passes can run before the container has a size, so the listener stays
                    // attached until one pass reports it.
                    if (binding.toolbarContainer.hasMeasuredSize()) {
                        // onGlobalLayout fires on every layout pass, so the listener is removed
                        // before registering the scroll listener; this way the scroll listener is
                        // set up only once.
                        binding.toolbarContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val viewHeight = binding.toolbarContainer.height

                        binding.layoutContent.root.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
                            val factor = (1.5f * scrollY / viewHeight).coerceIn(0f, 1f)
                            binding.toolbarContainer.setBackgroundColor(
                                ColorUtils.setAlphaComponent(
                                    color,
                                    (255 * factor).toInt()
                                )
                            )
                            binding.coverImageView.alpha = 1 - factor
                        })
                    }
                }
            })
        }
    }

    private fun setPieChartTitle(totalAvailableDays: Int) {
        binding.layoutContent.availableDaysTextView.text = totalAvailableDays.toString()
        // The colour follows the sign of the balance: positive is dark, exactly zero is grey, and
        // negative is orange.
        val colorResId = when {
            totalAvailableDays > 0 -> R.color.dark
            totalAvailableDays == 0 -> R.color.grey
            else -> R.color.orange
        }
        binding.layoutContent.availableDaysTextView.setTextColor(resources.getColor(colorResId, context?.theme))
    }

    override fun attachPresenter() {
        // The presenter is created once per fragment instance and kept when the view is recreated.
        if (!::presenter.isInitialized) {
            presenter = HolidayDetailsPresenter()
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onClickActionBar() {
        presenter.addAnalyticEvent(text = "закрыть")
    }

    override fun onStart() {
        super.onStart()
        // The view is bound only between onStart and onStop, so presenter callbacks reach the UI
        // only while the fragment is started.
        presenter.bind(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setActionBar(toolbar = binding.holidayDetailsToolbar, showActionBar = true, clickListener = this)
        binding.holidayDetailsToolbar.setNavigationIcon(R.drawable.ic_close)

        binding.toolbarContainer.attachScrollElevation(binding.layoutContent.root)
        initScrollContentListener()

        val instructionsRecyclerView = binding.layoutContent.instructionsRecyclerView
        instructionsRecyclerView.layoutManager = LinearLayoutManager(context)
        val instructionsAdapter = InstructionsAdapter()
        instructionsAdapter.submitList(resources.getStringArray(R.array.holiday_details_instructions))
        instructionsRecyclerView.adapter = instructionsAdapter

        binding.layoutContent.downloadCalendarView.setClickListenerWithFeedback {
            presenter.downloadHolidayCalendarClick()
        }

        with(binding.layoutContent.restOfHolidaysPeriodsRecyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = RestOfHolidaysPeriodsAdapter()
            addItemDecoration(SectionDividerDecoration(requireContext(), paddingHorizontal = 16.dpToPx()))
        }

        // The drawable has a size but no colour set, so it adds an 8 dp gap between legend items
        // both horizontally and vertically.
        val divider = FlexboxItemDecoration(context).apply {
            setDrawable(GradientDrawable().apply { setSize(8.dpToPx(), 8.dpToPx()) })
            setOrientation(FlexboxItemDecoration.BOTH)
        }
        with(binding.layoutContent.restOfHolidaysLegendRecyclerView) {
            layoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.CENTER
            }
            adapter = RestOfHolidaysLegendAdapter()
            addItemDecoration(divider)
        }

        with(binding.layoutContent.recyclerPersonButtons) {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = ActionItemsAdapter(presenter::actionItemClick)
        }

        // The retry action on the error view asks the presenter to load the data again.
        errorViewableDelegate = DefaultErrorViewableDelegate(container = binding.contentHolderLayout) {
            presenter.reloadData()
        }

        binding.layoutContent.infoImageView.setClickListenerWithFeedback {
            presenter.addAnalyticEvent(text = "информация о периоде отпуска")
            AlertDialog.show(
                supportFragmentManager = childFragmentManager,
                title = getString(R.string.holiday_details_periods_alert_title),
                message = getString(R.string.holiday_details_periods_alert_message),
            )
        }
        binding.layoutContent.newHolidayButton.setClickListenerWithFeedback {
            presenter.newHolidayButtonClick()
        }
    }

    override fun openFile(filePathname: String) = PdfViewerActivity.openDocument(requireActivity(), filePathname)

    override fun setCreateNewHolidayButtonVisibility(isVisible: Boolean) {
        if (isVisible) binding.layoutContent.newHolidayButton.visible()
        else binding.layoutContent.newHolidayButton.gone()
    }

    override fun setDownloadCalendarEnabled(isEnabled: Boolean) {
        binding.layoutContent.downloadCalendarView.isEnabled = isEnabled
    }

    override fun showErrorMessage(appError: AppError) = SnackbarUtils.showSnackbar(
        view = requireView(),
        message = appError.descriptionHolder.resolve(requireContext())
    )

    override fun updateActionItems(actionItems: List<ActionItem>) = actionItemsAdapter.submitList(actionItems)

    override fun updateHolidayRights(holidayRights: HolidayRights) {
        val mainDays = holidayRights.mainDays
        // The day count is passed twice: once to pick the plural form and once as the format
        // argument.
        val mainDaysString = resources.getQuantityString(R.plurals.number_days, mainDays, mainDays)
        binding.layoutContent.mainHolidayTextView.text =
            resources.getString(R.string.holiday_details_main_holiday_right, mainDaysString)
        val additionalDays = holidayRights.additionalDays
        val additionalDaysString = resources.getQuantityString(R.plurals.number_days, additionalDays, additionalDays)
        binding.layoutContent.additionalHolidayTextView.text =
            resources.getString(R.string.holiday_details_additional_holiday_right, additionalDaysString)
    }

    override fun updateRestOfHolidaysForPeriods(holidayPeriods: List<HolidayPeriodItem>) =
        restOfHolidaysForPeriodsAdapter.submitList(holidayPeriods)

    /**
     * The legend, the total and the chart are all driven from the same pieChartHolidays list, so
     * slices and legend entries stay in the same order.
     */
    override fun updateRestOfHolidaysForPieChart(pieChartHolidays: List<PieChartHoliday>, totalAvailableDays: Int) {
        restOfHolidaysLegendAdapter.submitList(pieChartHolidays)
        setPieChartTitle(totalAvailableDays)
        initPieChart(pieChartHolidays)
    }

    override fun updateState(state: HolidayDetailsView.State) {
        // All three containers are hidden first, so at most one of content, loading or error shows
        // after the switch. Any other state leaves all of them hidden.
        binding.layoutContent.root.gone()
        binding.loadingLayout.root.gone()
        errorViewableDelegate.hideError()
        when (state) {
            HolidayDetailsView.State.Success -> binding.layoutContent.root.visible()
            HolidayDetailsView.State.Loading -> binding.loadingLayout.root.visible()
            is HolidayDetailsView.State.Error -> errorViewableDelegate.showError(state.error, null)
            else -> Unit
        }
    }

    companion object {
        fun newInstance(): HolidayDetailsFragment = HolidayDetailsFragment()
    }
}
