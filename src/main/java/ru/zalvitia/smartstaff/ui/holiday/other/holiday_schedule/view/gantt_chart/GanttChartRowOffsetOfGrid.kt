/*
 * Exposes the grid's total row scroll offset as a no-argument function, which snapshotFlow
 * observes in the forward row sync.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.FreeLazyGridState

/**
 * Получение смещения для таблицы выходных
 */
internal class GanttChartRowOffsetOfGrid(
    private val gridState: FreeLazyGridState
) : () -> Int {
    override fun invoke() = gridState.totalRowScrollOffset
}
