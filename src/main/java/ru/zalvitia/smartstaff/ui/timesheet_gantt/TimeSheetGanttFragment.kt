/*
 * Shows a staff timesheet as a Gantt chart driven by a presenter. The fragment creates the
 * presenter in attachPresenter, binds it in onResume and unbinds it in onPause, so the presenter
 * can reach this view only while it is resumed. onViewCreated styles the chart, attaches an
 * adapter that forwards staff clicks to the presenter, and builds an error delegate whose refresh
 * action reloads data. The presenter then pushes event-type badges, chart rows with date limits,
 * and a load state, and updateState switches between the content, loading and error panels.
 * ganttAdapter and errorViewableDelegate are lateinit, so these view methods must not run before
 * onViewCreated, which onResume binding follows.
 */
package ru.zalvitia.smartstaff.ui.timesheet_gantt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.core.content.res.ResourcesCompat
import ru.zalvitia.smartstaff.databinding.ItemGanttEventTypeBadgeBinding
import ru.zalvitia.smartstaff.databinding.FragmentTimeSheetGanttBinding
import app.mvp.Presenter
import java.util.Date
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.customview.icganttchart.RowType
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_schedule.Staff
import ru.zalvitia.smartstaff.ui.common.AppGanttAdapter
import ru.zalvitia.smartstaff.ui.timesheet_gantt.models.EventTypePresentationModel
import timeline.Row

class TimeSheetGanttFragment : BaseFragment(), TimeSheetGanttView {

    companion object {
        fun newInstance() = TimeSheetGanttFragment()
    }

    private val binding by ViewBindingProperty(this, FragmentTimeSheetGanttBinding::bind)

    private lateinit var presenter: TimeSheetGanttPresenter
    private lateinit var errorViewableDelegate: ErrorViewable
    private lateinit var ganttAdapter: AppGanttAdapter

    override fun attachPresenter() {
        // The guard keeps an existing presenter if attachPresenter is called again, so presenter
        // state is not replaced by a fresh instance.
        if (!this::presenter.isInitialized)
            presenter = TimeSheetGanttPresenter()
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_time_sheet_gantt, container, false)

    override fun onPause() {
        super.onPause()
        // Paired with bind in onResume; between pause and resume the presenter has no view to
        // call.
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setActionBarWithDefaults(binding.timeSheetGanttToolbar, true)

        // get colors from the resources
        val backgroundColor =
            ResourcesCompat.getColor(resources, R.color.background, requireContext().theme)

        // setting colors to the chart
        binding.ganttChart.apply {
            setStickyColumnBackgroundColor(backgroundColor)
            setCornerBackgroundColor(backgroundColor)
            setStickyColumnElevation(dpToPx(16f))
            setCellWidth(context.resources.getDimension(R.dimen.gantt_cell_width).toInt())
            setCellHeight(context.resources.getDimension(R.dimen.gantt_cell_height).toInt())
        }

        // A staff click reaches the presenter only while isStickyColumnIdle is true, so taps while
        // that column is not idle are dropped.
        ganttAdapter = AppGanttAdapter { staff ->
            if (binding.ganttChart.isStickyColumnIdle)
                presenter.onStaffItemClicked(staff)
        }

        binding.ganttChart.apply {
            setAdapter(ganttAdapter)
            setDataRowTypes(RowType.DAY_OF_MONTH)
        }

        // No overlay is shown; the error is placed in contentHolderLayout, and its refresh action
        // asks the presenter to reload.
        errorViewableDelegate = DefaultErrorViewableDelegate(
            errorContainer = binding.contentHolderLayout,
            showsOverlay = false,
            onRefreshListener = { presenter.reloadData() }
        )
    }

    override fun setEventTypes(types: List<EventTypePresentationModel>) {
        // Badges are spread round-robin over these three rows by index modulo 3; for example five
        // types land in rows 1, 2, 3, 1, 2.
        val layouts = arrayOf(binding.row1Layout, binding.row2Layout, binding.row3Layout)
        val inflater = LayoutInflater.from(context)
        layouts.forEach { it.removeAllViews() }

        // The rows are cleared first, so each call replaces any badges already shown.
        types.forEachIndexed { i, eventType ->
            val layout = layouts[i % 3]

            // inflate badge view
            val badgeBinding = ItemGanttEventTypeBadgeBinding.inflate(inflater, layout, false)

            // add view to its layout
            layout.addView(badgeBinding.root)

            // set data
            badgeBinding.circleView.apply {
                // eventType.color is applied directly as a color int, not as a resource id.
                setBackgroundColor(eventType.color)
            }
            badgeBinding.textView.apply {
                text = eventType.description
            }
        }
    }

    override fun setRows(
        rows: List<Row<Staff>>,
        startDate: Date,
        endDate: Date,
        startingPositionDate: Date
    ) {

        // Rows, date limits and the starting date are all set before notifyDataSetChanged, so the
        // chart refreshes once with the complete new data.
        ganttAdapter.apply {
            this.rows = rows
            setDateLimits(startDate, endDate)
            setStartingPointDate(startingPositionDate)
            notifyDataSetChanged()
        }
    }

    override fun updateState(state: TimeSheetGanttView.State) {
        // Every panel and the error are hidden first, so after each call only the panel for the
        // given state is visible.
        binding.layoutContent.gone()
        binding.loadingLayout.root.gone()
        errorViewableDelegate.hideError()

        when (state) {
            TimeSheetGanttView.State.Success -> {
                binding.layoutContent.visible()
            }
            TimeSheetGanttView.State.Loading -> {
                binding.loadingLayout.root.visible()
            }
            is TimeSheetGanttView.State.Error -> {
                // The second argument is passed as null.
                errorViewableDelegate.showError(state.error, null)
            }
        }
    }
}
