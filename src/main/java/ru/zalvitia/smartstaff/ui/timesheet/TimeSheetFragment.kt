/*
 * Shows one employee's timesheet for a single month: a one-month calendar with per-day event
 * counts, the events of the chosen day, and worked versus working day totals. The fragment only
 * draws the state that TimeSheetPresenter pushes through the TimeSheetView callbacks and sends
 * clicks back to it. The presenter is created once in attachPresenter, bound in onResume and
 * unbound in onPause, so updates arrive only while the fragment is resumed. Views and the error
 * delegate are set up in onViewCreated, which runs before onResume, so every callback can use
 * them.
 */
package ru.zalvitia.smartstaff.ui.timesheet

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import app.mvp.Presenter
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.ssbutton.ButtonMode
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.FragmentTimeSheetBinding
import ru.zalvitia.smartstaff.ui.timesheet.adapters.EventsRecyclerAdapter
import ru.zalvitia.smartstaff.ui.timesheet.calendar.DayViewContainer
import ru.zalvitia.smartstaff.ui.timesheet.calendar.MonthViewContainer
import ru.zalvitia.smartstaff.ui.timesheet.dialogs.SelectMonthDialog
import ru.zalvitia.smartstaff.ui.timesheet.models.MonthYearModel
import ru.zalvitia.smartstaff.ui.timesheet.models.TimeSheetDaysModel
import java.util.Date

class TimeSheetFragment : BaseFragment(layoutId = R.layout.fragment_time_sheet), TimeSheetView,
    SelectMonthDialog.OnMonthYearSelectedListener {

    /**
     * Both arguments default to an empty string when the fragment is created without newInstance.
     */
    private var argumentEmployeeId by stringArgument("employee_id", "")
    private var argumentEmployeeName by stringArgument("employee_name", "")

    private val binding: FragmentTimeSheetBinding by ViewBindingProperty(this, FragmentTimeSheetBinding::bind)

    /**
     * The cast only works after onViewCreated has installed an EventsRecyclerAdapter, so it must
     * not be read before then.
     */
    private val eventsRecyclerAdapter get() = binding.eventsRecyclerView.adapter as EventsRecyclerAdapter
    /**
     * Assigned at the end of onViewCreated; updateState needs it already set.
     */
    private lateinit var errorViewableDelegate: ErrorViewable

    private lateinit var presenter: TimeSheetPresenter

    companion object {

        /**
         * The arguments are written before the fragment is attached, so attachPresenter can read
         * them when it builds the presenter.
         */
        fun newInstance(employeeId: String, employeeName: String): TimeSheetFragment {

            return TimeSheetFragment().apply {
                argumentEmployeeId = employeeId
                argumentEmployeeName = employeeName
            }
        }
    }

    /**
     * Holds the open month picker so a second tap cannot open another one;
     * onSelectMonthDialogDismissed sets it back to null.
     */
    private var selectMonthDialog: DialogFragment? = null

    /**
     * Compared with each bound day to draw the highlight; it is not saved across view recreation.
     */
    var selectedDay: CalendarDay? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.employeeTimesheetToolbar.tvSubtitle.text = argumentEmployeeName
        // Stays hidden until updateMonthYear gives it a label.
        binding.employeeTimesheetToolbar.chooseMonthButton.visibility = View.GONE
        binding.employeeTimesheetToolbar.chooseMonthButton.setClickListenerWithFeedback {
            if (selectMonthDialog == null) {
                presenter.onSelectMonthYearLayoutClicked()
            }
        }
        binding.employeeTimesheetToolbar.backButton.setClickListenerWithFeedback {
            activity?.onBackPressed()
        }
        binding.workDaysLayout.setClickListenerWithFeedback {
            presenter.onWorkDaysLayoutClicked()
        }

        initCalendarView()

        binding.eventsRecyclerView.adapter = EventsRecyclerAdapter()
        binding.eventsRecyclerView.layoutManager = LinearLayoutManager(context)

        binding.addEventButton.setClickListenerWithFeedback {
            presenter.onAddEventClicked()
        }

        errorViewableDelegate = DefaultErrorViewableDelegate(binding.noNetworkLayout, true) {
            presenter.reloadData()
        }
    }

    private fun initCalendarView() {
        // Turns off item animations so each full redraw from notifyCalendarChanged updates the
        // cells without an animation.
        binding.calendarView.itemAnimator = null
        binding.calendarView.dayBinder = object : DayBinder<DayViewContainer> {
            override fun create(view: View): DayViewContainer {
                return DayViewContainer(view, ::onDayClick)
            }

            override fun bind(container: DayViewContainer, day: CalendarDay) {
                // The event count comes from the presenter each time a cell is bound, so a redraw
                // picks up the latest counts.
                container.bind(day, presenter.getEventsCountForDate(day.date))
                container.setSelectedDay(selectedDay == day)
            }

            private fun onDayClick(day: CalendarDay) {
                presenter.selectDay(day)
                selectedDay = day
                // Redraws every cell, which clears the highlight on the previously selected day
                // and draws it on the new one.
                binding.calendarView.notifyCalendarChanged()
            }
        }
        binding.calendarView.monthHeaderBinder = object : MonthHeaderFooterBinder<MonthViewContainer> {
            override fun create(view: View) = MonthViewContainer(view)

            @SuppressLint("SetTextI18n")
            override fun bind(container: MonthViewContainer, month: CalendarMonth) {
            }
        }
    }

    override fun attachPresenter() {
        // Keeps an existing presenter, with its loaded data, when this is called again on the same
        // fragment instance.
        if (!this::presenter.isInitialized) {
            presenter = TimeSheetPresenter(argumentEmployeeId, argumentEmployeeName)
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun updateState(state: TimeSheetView.State) {
        // Every section is hidden first and then at most one is shown, so two states never appear
        // together; a state that matches none of the three checks below leaves everything hidden.
        binding.loadingLayout.root.gone()
        binding.layoutContent.gone()
        binding.addEventButton.gone()

        errorViewableDelegate.hideError()

        if (state == TimeSheetView.State.Loading) {
            binding.loadingLayout.root.visible()
            return
        }

        if (state == TimeSheetView.State.Success) {
            binding.layoutContent.visible()
            binding.addEventButton.visible()
            return
        }

        if (state is TimeSheetView.State.Error) {
            // The delegate was built with presenter.reloadData as its retry action, so the error
            // view can start a new load.
            errorViewableDelegate.showError(state.error, null)
            return
        }
    }

    override fun openSelectMonthYearDialog(monthYearModel: MonthYearModel, employmentDate: Date) {
        selectMonthDialog = SelectMonthDialog.show(childFragmentManager, monthYearModel, employmentDate)
    }

    override fun onMonthYearSelected(monthYearModel: MonthYearModel) {
        presenter.selectMonthYear(monthYearModel)
    }

    override fun onSelectMonthDialogDismissed() {
        selectMonthDialog = null
    }

    override fun updateMonthYear(monthYearModel: MonthYearModel) {
        binding.employeeTimesheetToolbar.chooseMonthButton.visibility = View.VISIBLE
        binding.employeeTimesheetToolbar.chooseMonthButton.text = monthYearModel.shortMonthYearString
    }

    override fun updateSelectedDayAndEvents(date: LocalDate, events: List<String>) {
        val dayOfMonth = date.dayOfMonth
        // monthValue runs from 1 to 12, so subtracting one gives an array index from 0 to 11; for
        // example, March (3) reads index 2.
        val monthName = resources.getStringArray(R.array.months_full_lowercase)[date.monthValue - 1]
        binding.eventsDateTextView.text = getString(R.string.time_sheet_events_date, dayOfMonth, monthName)

        eventsRecyclerAdapter.updateEvents(events)
    }

    override fun setupCalendarView(year: Int, month: Int) {
        // The incoming month is zero-based, so 0 becomes January (1). Passing the same YearMonth
        // as the start and the end limits the calendar to one month, with weeks starting on
        // Monday.
        val yearMonth = YearMonth.of(year, month + 1)
        binding.calendarView.setup(yearMonth, yearMonth, DayOfWeek.MONDAY)
        binding.calendarView.notifyCalendarChanged()
    }

    override fun showTimeSheetDays(timeSheetDaysModel: TimeSheetDaysModel) {
        binding.allWorkDaysTextView.text = timeSheetDaysModel.totalWorkingDays
        binding.workedDaysTextView.text = timeSheetDaysModel.workedDays
    }

    override fun updateSelectMonthButtonState(state: Int) {
        // 0 puts the button into loading, 1 restores the primary mode
        when (state) {
            // Any value other than these two constants is ignored and leaves the button unchanged.
            TimeSheetView.SELECT_MONTH_BUTTON_LOADING -> binding.employeeTimesheetToolbar.chooseMonthButton.setLoading(true)
            TimeSheetView.SELECT_MONTH_BUTTON_ENABLED -> binding.employeeTimesheetToolbar.chooseMonthButton.setMode(ButtonMode.PRIMARY)
        }
    }

    override fun onResume() {
        super.onResume()
        // Binding here lets the presenter push its current state into views that already exist.
        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }
}
