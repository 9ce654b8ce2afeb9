package ru.zalvitia.smartstaff.ui.workflow.ui_components.common

import android.app.DatePickerDialog
import android.view.View
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The calendar of a workflow date field: a date picker opened on the field's date and bounded by
 * minValue and maxValue. Dates come and go in the form's format, yyyy-MM-dd'T'HH:mm:ss (a bare
 * yyyy-MM-dd is read too). A disabled date is not reported; onDismiss runs whenever the dialog
 * closes.
 */
class WorkFlowDatePickerDialog(
    private val title: String?,
    private val date: String?,
    private val minValue: String?,
    private val maxValue: String?,
    private val disabledValues: List<String>? = null,
    private val onDismiss: () -> Unit,
) {

    fun showDatePickerDialog(view: View, onDateSelected: (String) -> Unit) {
        val calendar = Calendar.getInstance().apply { parse(date)?.let { time = it } }
        val dialog = DatePickerDialog(
            view.context,
            { _, year, month, dayOfMonth ->
                val picked = Calendar.getInstance().apply {
                    clear()
                    set(year, month, dayOfMonth)
                }
                val value = formFormat().format(picked.time)
                val disabled = disabledValues.orEmpty().mapNotNull { parse(it)?.let(formFormat()::format) }
                if (value !in disabled) onDateSelected(value)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        parse(minValue)?.let { dialog.datePicker.minDate = it.time }
        parse(maxValue)?.let { dialog.datePicker.maxDate = it.time }
        title?.let { dialog.setTitle(it) }
        dialog.setOnDismissListener { onDismiss() }
        dialog.show()
    }

    private fun formFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())

    private fun parse(value: String?): Date? = value?.let {
        runCatching { formFormat().parse(it) }.getOrNull()
            ?: runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(it) }.getOrNull()
    }
}
