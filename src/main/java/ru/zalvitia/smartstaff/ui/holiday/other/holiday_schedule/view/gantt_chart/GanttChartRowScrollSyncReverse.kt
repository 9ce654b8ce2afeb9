/*
 * Mirrors the forward sync in the other direction: changes to the sticky column's total row offset
 * make GanttChartRowSyncReverse scroll the grid.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.onEach

import androidx.compose.runtime.snapshotFlow

import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.FreeLazyGridState

/**
 * Синхронизация обратной прокрутки таблицы с данными и выходными
 */
internal class GanttChartRowScrollSyncReverse(
    private val stickyColumnState: FreeLazyGridState,
    private val gridState: FreeLazyGridState
) : suspend (CoroutineScope) -> Unit {
    /**
     * Without the drop, starting collection would at once push the sticky column's initial
     * position onto the grid; when both syncs run together, the isScrollInProgress and
     * scrollPriority checks in the sync classes decide which side wins.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // первое значение пропускается, начальное состояние задаёт gridState
        snapshotFlow(GanttChartRowOffsetOfSticky(stickyColumnState)).drop(1).onEach(
            GanttChartRowSyncReverse(
                gridState = gridState,
                stickyColumnState = stickyColumnState
            )
        ).collect()
    }
}
