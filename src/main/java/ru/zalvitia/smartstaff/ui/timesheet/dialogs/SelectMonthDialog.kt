/*
 * Lists every month from the current one back to the month of an employment date and reports the
 * month the user picks. show() stores the shown month and the employment date before the dialog
 * appears. onViewCreated builds the list with monthYears, labels each entry from a string array
 * and checks the stored month. A pick calls the parent fragment's listener and then dismisses, so
 * onMonthYearSelected comes before onSelectMonthDialogDismissed; closing without a pick sends only
 * the second.
 */
package ru.zalvitia.smartstaff.ui.timesheet.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.Calendar
import java.util.Date
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.utils.extensions.serializableArgument
import ru.zalvitia.smartstaff.databinding.DialogSelectMonthBinding
import ru.zalvitia.smartstaff.ui.timesheet.adapters.SelectMonthRecyclerAdapter
import ru.zalvitia.smartstaff.ui.timesheet.models.MonthYearModel

/**
 * Lists the months from the current one back to the employment date, newest first, with the shown
 * month checked. Picking a month reports it to the parent fragment and closes the dialog.
 */
class SelectMonthDialog : DialogFragment(R.layout.dialog_select_month) {

    interface OnMonthYearSelectedListener {
        fun onMonthYearSelected(monthYearModel: MonthYearModel)
        fun onSelectMonthDialogDismissed()
    }

    private val binding by ViewBindingProperty(this, DialogSelectMonthBinding::bind)
    private var selected: MonthYearModel? by serializableArgument(null, "selected")
    private var employmentDate: Date by serializableArgument(Date(), "employment_date")
    /**
     * Resolved on each use. If there is no parent fragment, or it does not implement the
     * interface, both callbacks are skipped without notice.
     */
    private val listener get() = parentFragment as? OnMonthYearSelectedListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val months = resources.getStringArray(R.array.months_full_uppercase)
        val adapter = SelectMonthRecyclerAdapter { monthYear ->
            listener?.onMonthYearSelected(monthYear)
            dismiss()
        }
        binding.monthsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.monthsRecyclerView.adapter = adapter
        // onEach sets every label before the list reaches the adapter, and the selection is
        // applied only once the list is in place.
        adapter.updateMonthYears(monthYears(employmentDate).onEach { it.monthYearString = it.toString(months) })
        selected?.let { adapter.selectMonthYear(it) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onSelectMonthDialogDismissed()
    }

    companion object {
        /** Months from now back to the employment month, newest first. */
        fun monthYears(employmentDate: Date): List<MonthYearModel> {
            val cursor = Calendar.getInstance()
            val first = Calendar.getInstance().apply { time = employmentDate }
            val result = mutableListOf<MonthYearModel>()
            // Compares the year first and then the 0-based Calendar month, ignoring the day. If
            // the current month is February and employment began in November of the previous year,
            // the loop yields February, January, December, November. An employment month later
            // than now yields an empty list.
            while (cursor.get(Calendar.YEAR) > first.get(Calendar.YEAR) ||
                (cursor.get(Calendar.YEAR) == first.get(Calendar.YEAR) && cursor.get(Calendar.MONTH) >= first.get(Calendar.MONTH))
            ) {
                result += MonthYearModel(cursor.get(Calendar.MONTH), cursor.get(Calendar.YEAR))
                // Subtracting a month from January rolls back to December of the previous year,
                // which the year check above relies on.
                cursor.add(Calendar.MONTH, -1)
            }
            return result
        }

        fun show(manager: FragmentManager, monthYearModel: MonthYearModel, employmentDate: Date): SelectMonthDialog =
            SelectMonthDialog().apply {
                selected = monthYearModel
                this.employmentDate = employmentDate
                show(manager, "SelectMonthDialog")
            }
    }
}
