/*
 * Keeps the sticky column's rows following the grid: snapshotFlow emits the grid's total row
 * offset whenever it changes, and each value makes GanttChartRowSync scroll the sticky column.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

import androidx.compose.runtime.snapshotFlow

import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.FreeLazyGridState

/**
 * Синхронизация прокруток таблицы с выходными и данными сотрудников
 */
internal class GanttChartRowScrollSync(
    private val gridState: FreeLazyGridState,
    private val stickyColumnState: FreeLazyGridState
) : suspend (CoroutineScope) -> Unit{
    override suspend fun invoke(scope: CoroutineScope) {
        // Collection starts with the current offset, so alignment is tried at once, and the call
        // suspends until its coroutine is cancelled.
        snapshotFlow(GanttChartRowOffsetOfGrid(gridState)).onEach(
            GanttChartRowSync(
                stickyColumnState = stickyColumnState,
                gridState = gridState
            )
        ).collect()
    }
}
