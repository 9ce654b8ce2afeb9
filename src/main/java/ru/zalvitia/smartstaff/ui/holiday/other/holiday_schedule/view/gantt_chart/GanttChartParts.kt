/*
 * Holds building blocks of the holiday schedule's Gantt chart. These are two scroll-sync helpers
 * that tie the sticky colleague column to the main FreeLazyGrid, the header cell with the today
 * action, a colleague row, the scrolling day grid, and the renderer for day-name cells. Each sync
 * helper wraps a sync object and invokes it in the caller's coroutine scope, one object for each
 * direction. Click lambdas are wrapped in remembered action objects keyed on their inputs, so a
 * recomposition with the same inputs reuses the same object.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import kotlinx.coroutines.CoroutineScope
import schedule.HolidayEntry
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.FreeLazyGrid
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.FreeLazyGridState
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme.AppTheme
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.ColleaguePresentationModel
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.DayNamePresentationModel
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.GanttPresentationModel

/** Moves the sticky column with the rows of the grid. Runs until cancelled. */
internal suspend fun CoroutineScope.syncGridToSticky(gridState: FreeLazyGridState, stickyColumnState: FreeLazyGridState) =
    GanttChartRowScrollSync(gridState = gridState, stickyColumnState = stickyColumnState).invoke(this)

/** Moves the rows of the grid with the sticky column. Runs until cancelled. */
internal suspend fun CoroutineScope.syncStickyToGrid(stickyColumnState: FreeLazyGridState, gridState: FreeLazyGridState) =
    GanttChartRowScrollSyncReverse(stickyColumnState = stickyColumnState, gridState = gridState).invoke(this)

/** The top-left cell over the colleagues: a "today" button that fits the sticky column. */
@Composable
internal fun GanttHeader(
    stickyColumnMinWidth: Dp,
    stickyColumnMaxWidth: Dp,
    modifier: Modifier,
    cellSize: DpSize,
    onTodayClick: (() -> Unit)?,
) {
    // The box takes the sticky column's maximum width and one cell's height, so it lines up with
    // the colleague rows below it. With a null onTodayClick the box stays clickable, but a tap
    // does nothing.
    Box(
        modifier = modifier
            .width(stickyColumnMaxWidth)
            .height(cellSize.height)
            .background(AppTheme.colors.layerColorLayer1)
            .clickable { onTodayClick?.invoke() },
        contentAlignment = Alignment.Center,
    ) {
        // The text width is the larger of the two widths; for example, a max of 96 dp and a min of
        // 120 dp gives 120 dp. With maxLines 1, a long label is cut rather than wrapped.
        Text(
            text = stringResource(R.string.common_today),
            style = AppTheme.typography.caption2,
            maxLines = 1,
            modifier = Modifier.width(stickyColumnMaxWidth.coerceAtLeast(stickyColumnMinWidth)),
        )
    }
}

@Composable
internal fun GanttColleagueRow(
    colleague: ColleaguePresentationModel,
    cellSize: DpSize,
    onColleagueClick: ((String) -> Unit)?,
) {
    // Keyed on both inputs, remember keeps one ColleagueClickAction per callback and colleague, so
    // the child sees a stable onClick; a change to either input builds a new one.
    val onClick = remember(onColleagueClick, colleague) { ColleagueClickAction(onColleagueClick, colleague) }
    GanttChartColleague(
        name = colleague.name,
        position = colleague.position,
        imageUrl = colleague.imageUrl,
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(cellSize.height),
    )
}

/** The scrolling part: day names as the sticky row, the day cells, and month inserts between them. */
@Composable
internal fun GanttColumns(
    cellSize: DpSize,
    monthInsertWidth: Dp,
    data: GanttPresentationModel,
    shouldScrollToIndex: Int,
    centralIndex: Int,
    gridState: FreeLazyGridState,
    onColumnChange: ((Int) -> Unit)?,
    onDayNameClick: ((Int) -> Unit)?,
    onHolidayClick: ((HolidayEntry) -> Unit)?,
) {
    // gridState goes to FreeLazyGrid directly, while the grid content is rebuilt only when one of
    // its five keys changes. The content receives 0 as its fourth argument and the insert width as
    // a plain dp number.
    FreeLazyGrid(
        state = gridState,
        content = remember(data, cellSize, onDayNameClick, onHolidayClick, monthInsertWidth) {
            GanttGridScopeContent(data, cellSize, onDayNameClick, 0, onHolidayClick, monthInsertWidth.value)
        },
    )
}

/** A day-name cell of the sticky row; a tap reports the day's index. */
internal class DayNameContent(
    private val cellSize: DpSize,
    private val onDayNameClick: ((Int) -> Unit)?,
    private val dirty: Int
) : @Composable (Int, DayNamePresentationModel) -> Unit {
    /**
     * The click action is remembered per callback and index, so each cell keeps its own action
     * across recompositions.
     */
    @Composable
    override fun invoke(index: Int, item: DayNamePresentationModel) {
        GanttChartDayName(
            dayName = item,
            modifier = Modifier.size(cellSize.width, cellSize.height),
            onDayNameClick = remember(onDayNameClick, index) { DayNameClickAction(onDayNameClick, index) },
        )
    }
}
