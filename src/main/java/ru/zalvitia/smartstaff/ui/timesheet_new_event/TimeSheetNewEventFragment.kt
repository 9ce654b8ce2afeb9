/*
 * Screen for adding a time-sheet event, with a date range and a list of event types. Every tap
 * goes to TimeSheetNewEventPresenter, which draws back through the TimeSheetNewEventView methods.
 * The presenter is created once from the date in the arguments, bound in onResume and unbound in
 * onPause. It keeps the range and the loaded types while the fragment instance lives, and it can
 * draw only while the screen is resumed.
 */
package ru.zalvitia.smartstaff.ui.timesheet_new_event

import android.os.Bundle
import android.view.View
import androidx.core.util.Pair
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.mvp.Presenter
import com.google.android.material.datepicker.MaterialDatePicker
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.FragmentTimeSheetNewEventBinding
import ru.zalvitia.smartstaff.ui.timesheet_new_event.adapters.EventTypeRecyclerAdapter
import ru.zalvitia.smartstaff.ui.timesheet_new_event.models.EventTypePresentationModel
import ru.zalvitia.smartstaff.utils.SnackbarUtils

/**
 * New time-sheet event for an employee: date range and event type.
 */
class TimeSheetNewEventFragment : BaseFragment(layoutId = R.layout.fragment_time_sheet_new_event), TimeSheetNewEventView {

    private val binding: FragmentTimeSheetNewEventBinding by ViewBindingProperty(this, FragmentTimeSheetNewEventBinding::bind)
    private lateinit var presenter: TimeSheetNewEventPresenter
    private lateinit var errorDelegate: DefaultErrorViewableDelegate
    /**
     * The lambda reads presenter only when a row is tapped, so building the adapter before
     * attachPresenter runs never touches the uninitialized field.
     */
    private val adapter = EventTypeRecyclerAdapter { presenter.onEventTypeClick(it) }

    override fun attachPresenter() {
        // Reusing an existing presenter keeps the chosen dates and types when the view is
        // recreated. The argument is read only the first time, and getLong yields 0 if it was
        // never put.
        if (!::presenter.isInitialized) {
            presenter = TimeSheetNewEventPresenter(requireArguments().getLong(KEY_DATE_TIME))
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title = requireArguments().getString(KEY_EMPLOYEE_NAME)
        setActionBarWithDefaults(binding.toolbar, homeAsUp = true)
        binding.eventTypesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.eventTypesRecyclerView.adapter = adapter
        binding.datesLayout.setClickListenerWithFeedback { presenter.onDateClick() }
        binding.saveButton.setClickListenerWithFeedback { presenter.onSaveClick() }
        errorDelegate = DefaultErrorViewableDelegate(binding.errorLayout, showsOverlay = true) { presenter.loadEventTypes() }
    }

    override fun onResume() {
        super.onResume()
        // Binding makes the presenter redraw the dates and either the type list or a new load, so
        // the view is refreshed on every resume.
        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun updateStartDate(startDate: String?) {
        binding.startDateTextView.text = startDate
    }

    override fun updateEndDate(endDate: String?) {
        binding.endDateTextView.text = endDate
        // The presenter passes null for a single-day event, which hides the end date.
        binding.endDateTextView.isVisible = endDate != null
    }

    override fun updateState(state: TimeSheetNewEventView.State) {
        binding.progressBar.isVisible = state is TimeSheetNewEventView.State.Loading
        binding.eventTypesRecyclerView.isVisible = state is TimeSheetNewEventView.State.Success
        if (state is TimeSheetNewEventView.State.Error) {
            errorDelegate.showError(state.error, null)
        } else {
            errorDelegate.hideError()
            // For Loading and Success the error layout itself is forced hidden, in addition to
            // hiding the delegate's error.
            binding.errorLayout.isVisible = false
        }
    }

    override fun showErrorSnackbar() {
        SnackbarUtils.showSnackbar(requireView(), getString(R.string.time_sheet_new_event_error))
    }

    override fun showSuccessfulSnackbarWithDate(month: Int, dayOfMonth: Int) {
        // The format arguments go day first, then month; the presenter supplies a 1-based month.
        SnackbarUtils.showSnackbar(requireView(), getString(R.string.time_sheet_new_event_success_date, dayOfMonth, month))
    }

    override fun showSuccessfulSnackbarWithDateRange(startMonth: Int, startDayOfMonth: Int, endMonth: Int, endDayOfMonth: Int) {
        SnackbarUtils.showSnackbar(
            requireView(),
            getString(R.string.time_sheet_new_event_success_range, startDayOfMonth, startMonth, endDayOfMonth, endMonth)
        )
    }

    override fun openDatePickerDialog(startDate: Long, endDate: Long) {
        val picker = MaterialDatePicker.Builder.dateRangePicker()
            .setSelection(Pair(startDate, endDate))
            .build()
        // Missing parts of the selection fall back. A missing end becomes the chosen start, so a
        // single picked day makes a single-day event. The previous end remains only when both
        // parts are missing, and a missing start keeps the previous start.
        picker.addOnPositiveButtonClickListener { selection ->
            presenter.onDatesSelected(selection.first ?: startDate, selection.second ?: selection.first ?: endDate)
        }
        picker.show(childFragmentManager, DATE_PICKER_TAG)
    }

    override fun updateEventTypes(eventTypes: List<EventTypePresentationModel>) {
        adapter.updateEventTypes(eventTypes)
    }

    companion object {
        private const val KEY_DATE_TIME = "TimeSheetNewEventFragment_dateTimeInMillis"
        private const val KEY_EMPLOYEE_NAME = "TimeSheetNewEventFragment_employeeName"
        private const val DATE_PICKER_TAG = "TimeSheetNewEventDatePicker"

        /**
         * attachPresenter reads the date, and the name becomes the toolbar title.
         */
        fun newInstance(dateTimeInMillis: Long, employeeName: String) = TimeSheetNewEventFragment().apply {
            arguments = Bundle().apply {
                putLong(KEY_DATE_TIME, dateTimeInMillis)
                putString(KEY_EMPLOYEE_NAME, employeeName)
            }
        }
    }
}
