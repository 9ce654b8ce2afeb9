/*
 * Runs the optional today-click callback when invoked, and does nothing when it is null.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

internal class OnTodayClickAction(private val onTodayClick : (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        onTodayClick?.invoke()
    }
}
