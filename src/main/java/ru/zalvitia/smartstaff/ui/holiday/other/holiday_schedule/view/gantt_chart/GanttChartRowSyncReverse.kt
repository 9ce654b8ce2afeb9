package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import java.util.concurrent.CancellationException

import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.FreeLazyGridState

/**
 * Обратная синхронизация состояния
 */
internal class GanttChartRowSyncReverse(
    private val gridState: FreeLazyGridState,
    private val stickyColumnState: FreeLazyGridState
) : suspend (Int) -> Unit {
    /**
     * The row position is copied from stickyColumnState at call time, not from totalScrollOffset.
     */
    override suspend fun invoke(totalScrollOffset: Int) {
        // если gridState сейчас не прокручивается или
        // если stickyColumnState является более приоритетным для прокрутки, то синхронизируем состояние gridState
        if (!gridState.isScrollInProgress || stickyColumnState.scrollPriority > gridState.scrollPriority) {
            // The priority check keeps the two syncs apart: only the higher-priority scroll drives
            // the other state.
            try {
                gridState.scrollTo(
                    firstVisibleRowIndex = stickyColumnState.firstVisibleRowIndex,
                    firstVisibleRowScrollOffset = stickyColumnState.firstVisibleRowScrollOffset
                )
            } catch (e: CancellationException) {
                // в данном случае можно игнорировать
            }
        }
    }
}
