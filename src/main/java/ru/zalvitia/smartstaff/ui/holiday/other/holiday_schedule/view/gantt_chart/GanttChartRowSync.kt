package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import java.util.concurrent.CancellationException

import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.FreeLazyGridState

/**
 * Для синхронизации прокрутки ячеек таблицы с выходными
 */
internal class GanttChartRowSync(
    private val stickyColumnState: FreeLazyGridState,
    private val gridState: FreeLazyGridState
) : suspend (Int) -> Unit {
    /**
     * The emitted offset is not used; index and offset are taken from gridState at call time.
     */
    override suspend fun invoke(totalScrollOffset: Int) {
        // если stickyColumnState сейчас не прокручивается или
        // если gridState является более приоритетным для прокрутки, то синхронизируем состояние stickyColumnState
        if (!stickyColumnState.isScrollInProgress || gridState.scrollPriority > stickyColumnState.scrollPriority) {
            // A cancelled scrollTo, for example one interrupted by a new scroll, returns normally
            // here instead of ending the collection.
            try {
                stickyColumnState.scrollTo(
                    firstVisibleRowIndex = gridState.firstVisibleRowIndex,
                    firstVisibleRowScrollOffset = gridState.firstVisibleRowScrollOffset
                )
            } catch (e: CancellationException) {
                // в данном случае можно игнорировать
            }
        }
    }
}
