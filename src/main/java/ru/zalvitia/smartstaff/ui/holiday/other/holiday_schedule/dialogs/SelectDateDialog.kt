/*
 * Shows a Material date picker limited to whole years from minYear through maxYear, opened on the
 * month given by year and month, with currentDate preselected. The day picked on confirm goes to
 * onDateSelected through SelectDateListener. All bounds are built as UTC midnights, because the
 * Material picker counts days in UTC milliseconds.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.dialogs

import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone

/** The schedule's date picker: any day from 1 January of minYear to 31 December of maxYear. */
object SelectDateDialog {

    private const val TAG = "datePickerTag"

    /**
     * month is a zero-based Calendar month (Calendar.JANUARY is 0), so month 4 opens May of the
     * given year.
     */
    fun show(
        fragmentManager: FragmentManager,
        year: Int,
        month: Int,
        minYear: Int,
        currentDate: Date,
        maxYear: Int,
        onDateSelected: (Date) -> Unit,
    ) {
        val constraints = CalendarConstraints.Builder()
            .setStart(utcMillis(minYear, Calendar.JANUARY, 1))
            .setEnd(utcMillis(maxYear, Calendar.DECEMBER, 31))
            .setOpenAt(utcMillis(year, month, 1))
            .build()
        MaterialDatePicker.Builder.datePicker()
            .setSelection(currentDate.time)
            .setCalendarConstraints(constraints)
            .build()
            .apply { addOnPositiveButtonClickListener(SelectDateListener(onDateSelected)) }
            .show(fragmentManager, TAG)
    }

    /** The picker hands back the chosen day as UTC milliseconds. */
    @JvmStatic
    fun forwardToCallback(selection: Any?, listener: (Date) -> Unit) {
        (selection as? Long)?.let { listener(Date(it)) }
    }

    /**
     * clear() drops the current time and other fields before set, so the result is exactly
     * midnight UTC of that day.
     */
    private fun utcMillis(year: Int, month: Int, day: Int) =
        GregorianCalendar(TimeZone.getTimeZone("UTC")).apply { clear(); set(year, month, day) }.timeInMillis
}
