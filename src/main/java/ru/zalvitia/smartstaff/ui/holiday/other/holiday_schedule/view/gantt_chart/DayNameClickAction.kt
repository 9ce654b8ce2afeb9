/*
 * Reports a day-name click as a 1-based number: index 0 is sent as 1.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

internal class DayNameClickAction(
    private val onDayNameClick : ((Int) -> Unit)?,
    private val index : Int
) : () -> Unit {
    override fun invoke() {
        onDayNameClick?.invoke(index + 1)
    }
}
