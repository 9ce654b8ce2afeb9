/*
 * Opens a Material date range picker in calendar mode, preselects the given start and end, and
 * reports the chosen range back as two millisecond values. The constraints are rebuilt on each
 * show, so the allowed window moves with the current day. onResult fires only from the positive
 * button, while onDismiss fires on any dismissal, so a confirmed choice is followed by onDismiss.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.period.dialogs

import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import java.util.Calendar
import java.util.TimeZone
import ru.zalvitia.smartstaff.R

object DateRangePickerDialog {
    private const val TAG = "DatePickerDialog"

    fun show(
        fragmentManager: FragmentManager,
        initStartDateMillis: Long,
        initEndDateMillis: Long,
        onResult: (startDate: Long, endDate: Long) -> Unit,
        onDismiss: () -> Unit = {},
    ): MaterialDatePicker<androidx.core.util.Pair<Long, Long>> {
        // The picker is built, given its listeners and shown in one chain, so the returned
        // instance is already showing and callers can keep it to dismiss it later.
        return MaterialDatePicker.Builder
            .dateRangePicker()
            .setTitleText(R.string.common_select_period)
            .setTheme(R.style.ThemeOverlay_MaterialCalendar)
            .setPositiveButtonText(R.string.common_select)
            .setSelection(androidx.core.util.Pair(initStartDateMillis, initEndDateMillis))
            .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
            .setCalendarConstraints(provideCalendarConstraints())
            .build()
            .apply {
                addOnPositiveButtonClickListener {
                    val (startDate, endDate) = it.first to it.second
                    onResult(startDate, endDate)
                }
                addOnDismissListener {
                    onDismiss()
                }

                // TAG identifies this dialog in the fragment manager.
                show(fragmentManager, TAG)
            }
    }

    /**
     * Limits the picker to dates from 13 days ahead (as a UTC-midnight day) through one year ahead.
     * Both bounds are taken from the current time on each call.
     */
    private fun provideCalendarConstraints(): CalendarConstraints {
        // Example: if today is the 1st of a month in UTC, today's UTC midnight plus 13 days gives
        // the 14th at 00:00 UTC, which is the first selectable day.
        val weekLaterDate =
            Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                timeInMillis = MaterialDatePicker.todayInUtcMilliseconds()
                add(Calendar.DATE, 13)
            }

        val weekLaterDateInMilliseconds = weekLaterDate.timeInMillis

        // Unlike the lower bound, this uses the device's default time zone and the current time of
        // day rather than a UTC midnight, so the end point keeps the hour of the call.
        val oneYearAheadDate =
            Calendar.getInstance().apply {
                add(Calendar.YEAR, 1)
            }

        val oneYearDateInMilliseconds = oneYearAheadDate.timeInMillis

        // setStart and setEnd only bound the months shown; the validators are what disable days
        // before the 13-day point and after the one-year point.
        return CalendarConstraints.Builder()
            .setStart(weekLaterDateInMilliseconds)
            .setEnd(oneYearDateInMilliseconds)
            .setValidator(
                CompositeDateValidator.allOf(
                    listOf(
                        DateValidatorPointForward.from(weekLaterDateInMilliseconds),
                        DateValidatorPointBackward.before(oneYearDateInMilliseconds),
                    )
                )
            )
            .build()
    }
}
