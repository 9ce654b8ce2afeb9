/*
 * Reads the grid's total column scroll offset again on every call, rather than keeping the value
 * it had when created.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.FreeLazyGridState

internal class TotalColumnScrollOffset(private val gridState : FreeLazyGridState) : () -> Int {
    override fun invoke() = gridState.totalColumnScrollOffset
}
