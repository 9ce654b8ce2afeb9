/*
 * Exposes the sticky column state's total row scroll offset as a no-argument function, which
 * snapshotFlow observes in the reverse row sync.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.FreeLazyGridState

/**
 * Получение смещения для закреплённой колонки с данными
 */
internal class GanttChartRowOffsetOfSticky(
    private val stickyColumnState: FreeLazyGridState
) : () -> Int {
    override fun invoke() = stickyColumnState.totalRowScrollOffset
}
