/*
 * Opens a Material date range picker and passes the confirmed start and end as epoch milliseconds
 * to onResult. provideCalendarConstraints is called on every show, so the allowed window moves
 * with the current day. onDismiss is wired separately from onResult and runs whenever the dialog
 * goes away.
 */
package ru.zalvitia.smartstaff.ui.create_holiday.period.dialogs

import android.content.DialogInterface
import androidx.core.util.Pair
import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.google.firebase.messaging.MessagingAnalytics
import java.util.Calendar
import java.util.TimeZone
import ru.zalvitia.smartstaff.R

object DateRangePickerDialog {
    private const val TAG = "DatePickerDialog"

    /**
     * The selectable window runs from today plus 13 days (as a UTC-midnight day) to now plus one
     * year, measured from the moment the picker opens.
     */
    private fun provideCalendarConstraints(): CalendarConstraints {
        // UTC is used here because todayInUtcMilliseconds returns UTC midnight. Adding 13 days
        // keeps the value at midnight, so the minimum is today 00:00 UTC plus 13 days.
        val calendarMinimal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendarMinimal.timeInMillis = MaterialDatePicker.todayInUtcMilliseconds()
        calendarMinimal.add(Calendar.DATE, 13)
        val minMillis = calendarMinimal.timeInMillis

        // The maximum uses the default time zone and the current time of day, not midnight, so it
        // is the exact moment one year from now.
        val calendarMaximal = Calendar.getInstance()
        calendarMaximal.add(Calendar.YEAR, 1)
        val maxMillis = calendarMaximal.timeInMillis

        return CalendarConstraints.Builder().apply {
            setStart(minMillis)
            setEnd(maxMillis)
            // setStart only limits which months are shown. The validator also disables the earlier
            // days inside the first month and the later days inside the last month.
            setValidator(
                CompositeDateValidator.allOf(
                    listOf(
                        DateValidatorPointForward.from(minMillis),
                        DateValidatorPointBackward.before(maxMillis),
                    )
                )
            )
        }.build()
    }

    fun show(
        fragmentManager: FragmentManager,
        initStartDateMillis: Long,
        initEndDateMillis: Long,
        onResult: (startDateMillis: Long, endDateMillis: Long) -> Unit,
        onDismiss: () -> Unit = {},
    ): MaterialDatePicker<Pair<Long, Long>> {
        val picker = MaterialDatePicker.Builder.dateRangePicker().apply {
            // The initial selection is passed exactly as given, with no time-zone shift, unlike
            // SingleDatePickerDialog.
            setSelection(Pair(initStartDateMillis, initEndDateMillis))
            setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
            setCalendarConstraints(provideCalendarConstraints())
            setTheme(R.style.MaterialCalendarTheme)
        }.build()

        picker.run {
            // The selection is a Pair of the chosen start and end days in milliseconds. It is
            // unpacked and forwarded to onResult unchanged.
            addOnPositiveButtonClickListener(MaterialPickerOnPositiveButtonClickListener { selection ->
                val (startDate, endDate) = selection.first to selection.second

                onResult(startDate, endDate)
            })

            addOnDismissListener(DialogInterface.OnDismissListener { onDismiss() })

            show(fragmentManager, TAG)
        }

        // Returning the picker lets the caller keep a handle on the shown dialog.
        return picker
    }
}
