/*
 * Opens a Material single-date picker whose selectable days run from a caller-given date to the
 * start of the year two years ahead. The confirmed day is passed to onResult in epoch
 * milliseconds. show shifts the initial date by the local time-zone offset, then uses it both as
 * the selection and as the month the calendar opens at.
 */
package ru.zalvitia.smartstaff.ui.create_holiday.period.dialogs

import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.google.firebase.messaging.MessagingAnalytics
import java.util.Calendar
import java.util.TimeZone
import ru.zalvitia.smartstaff.R

object SingleDatePickerDialog {
    private const val TAG = "DatePickerDialog"

    private fun provideCalendarConstraints(
        startConstraintDateMillis: Long,
        selectionMillis: Long,
    ): CalendarConstraints {
        // After clear() and setting only the year, the calendar holds January 1 of that year at
        // local midnight. If the current year is Y, the end is January 1 of Y+2.
        val calendar = Calendar.getInstance()
        val todayYear = calendar.get(Calendar.YEAR)
        val maxMillis = calendar.apply {
            clear()
            set(Calendar.YEAR, todayYear + 2)
        }.timeInMillis

        return CalendarConstraints.Builder().apply {
            setStart(startConstraintDateMillis)
            setEnd(maxMillis)
            // setStart only limits the months shown. This validator also disables the earlier days
            // inside the first month.
            setValidator(DateValidatorPointForward.from(startConstraintDateMillis))
            setOpenAt(selectionMillis)
        }.build()
    }

    fun show(
        fragmentManager: FragmentManager,
        initStartDateMillis: Long,
        startConstraintDateMillis: Long,
        @StringRes titleTextResId: Int,
        onResult: (startDateMillis: Long) -> Unit,
        onDismiss: () -> Unit = {},
    ): MaterialDatePicker<Long> {
        // Adds the local offset so a local-midnight timestamp lands on the same day in the
        // picker's UTC view. For example, at UTC+3 local midnight is 21:00 UTC of the previous
        // day, and adding 3 hours brings it to 00:00 UTC of the intended day.
        val selectionMillis = initStartDateMillis +
                TimeZone.getDefault().getOffset(initStartDateMillis) // Прослойка для уч. врем. пояса
        val picker = MaterialDatePicker.Builder.datePicker().apply {
            setTitleText(titleTextResId)
            setSelection(selectionMillis)
            setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
            setCalendarConstraints(provideCalendarConstraints(startConstraintDateMillis, selectionMillis))
            setTheme(R.style.MaterialCalendarTheme)
        }.build()

        picker.run {
            // selection is the picked day at UTC midnight and is forwarded as is.
            addOnPositiveButtonClickListener(MaterialPickerOnPositiveButtonClickListener { selection ->
                val startDate = selection

                onResult(startDate)
            })

            addOnDismissListener(DialogInterface.OnDismissListener { onDismiss() })

            show(fragmentManager, TAG)
        }

        return picker
    }
}
