package ru.zalvitia.smartstaff.ui.timesheet_new_event

import android.os.Bundle
import android.view.View
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.datepicker.MaterialDatePicker
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.longArgument
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.FragmentTimeSheetNewEventBinding
import ru.zalvitia.smartstaff.ui.timesheet_new_event.adapters.EventTypeRecyclerAdapter
import ru.zalvitia.smartstaff.ui.timesheet_new_event.models.EventTypePresentationModel
import ru.zalvitia.smartstaff.utils.SnackbarUtils

/**
 * Adds an event (an absence) to the employee's time sheet, from the day picked in the time sheet.
 */
class TimeSheetNewEventFragment : BaseFragment(layoutId = R.layout.fragment_time_sheet_new_event),
    TimeSheetNewEventView {

    private var argumentDateTimeInMillis by longArgument(0L, "date_time_in_millis")
    private var argumentEmployeeName by stringArgument("employee_name", "")

    private val binding by ViewBindingProperty(this, FragmentTimeSheetNewEventBinding::bind)

    private lateinit var presenter: TimeSheetNewEventPresenter
    private lateinit var errorViewableDelegate: ErrorViewable

    override fun attachPresenter() {
        if (!::presenter.isInitialized) presenter = TimeSheetNewEventPresenter(argumentDateTimeInMillis)
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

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
        setActionBarWithDefaults(binding.toolbar, true)
        binding.toolbar.subtitle = argumentEmployeeName
        binding.eventTypesRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = EventTypeRecyclerAdapter(presenter::onEventTypeClicked)
        }
        binding.datesLayout.setClickListenerWithFeedback { presenter.onDatesClicked() }
        errorViewableDelegate = DefaultErrorViewableDelegate(binding.contentHolderLayout) { presenter.loadEventTypes() }
    }

    override fun updateStartDate(startDate: String?) {
        binding.startDateTextView.text = startDate
    }

    override fun updateEndDate(endDate: String?) {
        binding.endDateTextView.text = endDate
    }

    override fun updateState(state: TimeSheetNewEventView.State) {
        binding.layoutContent.gone()
        binding.loadingLayout.root.gone()
        errorViewableDelegate.hideError()
        when (state) {
            TimeSheetNewEventView.State.Success -> binding.layoutContent.visible()
            TimeSheetNewEventView.State.Loading -> binding.loadingLayout.root.visible()
            is TimeSheetNewEventView.State.Error -> errorViewableDelegate.showError(state.error, null)
        }
    }

    override fun showErrorSnackbar() {
        SnackbarUtils.showSnackbar(requireView(), getString(R.string.time_sheet_new_event_error))
    }

    override fun showSuccessfulSnackbarWithDate(month: Int, dayOfMonth: Int) {
        val months = resources.getStringArray(R.array.months_full_uppercase)
        SnackbarUtils.showSnackbar(requireView(), getString(R.string.time_sheet_new_event_added_date, dayOfMonth, months[month]))
    }

    override fun showSuccessfulSnackbarWithDateRange(startMonth: Int, startDayOfMonth: Int, endMonth: Int, endDayOfMonth: Int) {
        val months = resources.getStringArray(R.array.months_full_uppercase)
        SnackbarUtils.showSnackbar(
            requireView(),
            getString(R.string.time_sheet_new_event_added_range, startDayOfMonth, months[startMonth], endDayOfMonth, months[endMonth])
        )
    }

    override fun openDatePickerDialog(startDate: Long, endDate: Long) {
        MaterialDatePicker.Builder.dateRangePicker()
            .setSelection(Pair(startDate, endDate))
            .build()
            .apply {
                addOnPositiveButtonClickListener { range ->
                    presenter.onDatesSelected(range.first ?: startDate, range.second ?: endDate)
                }
            }
            .show(childFragmentManager, "TimeSheetNewEventDatePicker")
    }

    override fun updateEventTypes(eventTypes: List<EventTypePresentationModel>) {
        (binding.eventTypesRecyclerView.adapter as EventTypeRecyclerAdapter).updateEventTypes(eventTypes)
    }

    companion object {
        fun newInstance(dateTimeInMillis: Long, employeeName: String) = TimeSheetNewEventFragment().apply {
            argumentDateTimeInMillis = dateTimeInMillis
            argumentEmployeeName = employeeName
        }
    }
}
