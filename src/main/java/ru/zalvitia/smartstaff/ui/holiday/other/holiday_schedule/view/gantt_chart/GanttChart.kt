/*
 * Draws a holiday schedule as a Gantt chart, with a colleague column on the left and a grid of day
 * columns that fills the rest of the row inside a PullToAction container. Two FreeLazyGrid states
 * drive the two parts, and a pair of coroutines is launched with them. The left column widens or
 * narrows after large horizontal jumps. CreateIndexEffects scrolls the grid so that centralIndex
 * sits mid-grid, and it reports the centre column back through onColumnChange. The two
 * pixel-walking helpers at the end are inverses of each other, and both count a column whose index
 * is in months as wider by monthInsertWidth.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.gantt_chart

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import schedule.HolidayEntry

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.FreeLazyGrid
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.FreeLazyGridState
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.rememberFreeLazyGridState
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme.AppTheme
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.GanttContentTypesPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.GanttPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.PullToAction
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.view.rememberPullToActionState

/**
 * GanttChart displays:
 * - a sticky first column with cellSize cells of colleague name;
 * - the columns with cellSize cells that contain schedule cells.
 *
 * Both columns vertically scrolls synchronously, their scroll position is controlled by stickyColumnState.
 * The schedule columns and days header scroll horizontally synchronously,
 * their scroll position is controlled by gridState.
 */
@Composable
fun GanttChart(
    data: GanttPresentationModel,
    /**
     * An index of column that should be in the middle of the GanttChart
     */
    centralIndex: Int,
    /**
     * An index of column that we should scroll to
     */
    shouldScrollToIndex: Int,
    canPullToPrevious: Boolean,
    canPullToNext: Boolean,
    modifier: Modifier = Modifier,
    onColleagueClick: ((String) -> Unit)? = null,
    onDayNameClick: ((Int) -> Unit)? = null,
    onTodayClick: (() -> Unit)? = null,
    onHolidayClick: ((HolidayEntry) -> Unit)? = null,
    onColumnChange: ((Int) -> Unit)? = null,
    onPullToPrevious: (() -> Unit)? = null,
    onPullToNext: (() -> Unit)? = null,
    onGloballyPositioned: ((LayoutCoordinates) -> Unit)? = null,
) {
    // Opens with centralIndex as the first visible column; CreateIndexEffects then scrolls again
    // so that this column is centred rather than placed at the left edge.
    val gridState = rememberFreeLazyGridState(
        initialFirstVisibleColumnIndex = centralIndex,
    )
    // Kept as a separate state so the colleague column can scroll on its own axis while the
    // schedule grid scrolls sideways.
    val stickyColumnState = rememberFreeLazyGridState()
    val stickyColumnWidth = 32.dp
    // Cells are 32 dp wide, the same as the collapsed column width, and 40 dp tall; this same size
    // is passed to the header, the colleague rows and the schedule columns.
    val cellSize = DpSize(stickyColumnWidth, 40.dp)
    val monthInsertWidth = 124.dp

    // Keyed on a constant, so the two coroutines start once and live as long as GanttChart stays
    // in composition; each runs one sync call in its own direction.
    LaunchedEffect(true) {
        launch {
            syncGridToSticky(gridState, stickyColumnState)
        }
        launch {
            syncStickyToGrid(stickyColumnState, gridState)
        }
    }

    Row(
        modifier = Modifier.fillMaxSize(),
        verticalAlignment = Alignment.Top,
    ) {
        val stickyColumnMinWidth = 32.dp
        val stickyColumnMaxWidth = 124.dp
        // Survives configuration changes because it is saved; false means the wide 124 dp column.
        var isCollapsed by rememberSaveable { mutableStateOf(false) }
        // Counted in columns, not pixels; a settled jump of fewer than 50 columns leaves the
        // column width unchanged.
        val scrollThreshold = 50
        LaunchedEffect(true) {
            // The collector does nothing, and all the work happens inside the comparator.
            // distinctUntilChanged compares each new index with the last accepted one, so minor
            // jumps are dropped without moving the reference. For example, if 100 is accepted,
            // then 130 is dropped (a gap of 30), and 160 is then compared with 100 (a gap of 60).
            snapshotFlow { gridState.firstVisibleColumnIndex }
                .debounce(100L)
                // Scrolls shorter than the threshold are treated as the same position
                .distinctUntilChanged { previous, current ->
                    val isMinorScroll = abs(current - previous) < scrollThreshold
                    // Scrolling to higher columns collapses the column and scrolling back expands
                    // it; in the example, 100 to 160 sets isCollapsed to true.
                    if (!isMinorScroll) {
                        isCollapsed = current > previous
                    }
                    // Returning true marks the value as equal, so it is skipped and the previous
                    // reference index is kept.
                    isMinorScroll
                }
                .collect()
        }
        // Animates smoothly between 32 dp and 124 dp whenever isCollapsed flips, instead of
        // jumping.
        val animatedStickyColumnWidth by animateDpAsState(
            targetValue = when (isCollapsed) {
                true -> stickyColumnMinWidth
                false -> stickyColumnMaxWidth
            }
        )
        // There is a background here to divide the sticky part
        // and the schedule part on the gantt chart.
        FreeLazyGrid(
            state = stickyColumnState,
            modifier = Modifier
                .fillMaxHeight()
                .width(animatedStickyColumnWidth)
                .shadow(elevation = 16.dp)
                .background(AppTheme.colors.layerColorLayer1),
        ) {
            // The single corner cell, with a constant key and no content type, holds the header
            // with the today action.
            topLeftItem(item = Unit, key = { Unit }, type = { null }) {
                GanttHeader(
                    stickyColumnMinWidth = stickyColumnMinWidth,
                    stickyColumnMaxWidth = stickyColumnMaxWidth,
                    modifier = modifier,
                    cellSize = cellSize,
                    onTodayClick = onTodayClick,
                )
            }
            // Keyed by colleague id, so rows keep their identity when the colleague list is
            // reordered or refiltered.
            stickyColumnItems(
                items = data.colleagues,
                key = { _, colleague -> colleague.id },
                type = { _, _ -> GanttContentTypesPresentationModel.STICKY_COLUMN_EMPLOYEE }
            ) { _, colleague ->
                GanttColleagueRow(
                    colleague,
                    cellSize = cellSize,
                    onColleagueClick = onColleagueClick,
                )
            }

            // Passes the reuse flag of every GanttContentTypesPresentationModel value to the grid,
            // keyed by content type.
            setContentTypeItemsToReuse(
                GanttContentTypesPresentationModel.values().associate { it to it.reuse }
            )
        }

        val state = rememberPullToActionState()

        // Written on every recomposition, so the pull flags always match the latest parameters.
        state.canPullLeft.value = canPullToPrevious
        state.canPullRight.value = canPullToNext

        // weight(1f) gives this container all the Row width left over after the animated colleague
        // column.
        PullToAction(
            modifier = Modifier.weight(1f),
            state = state,
            onPullToLeft = onPullToPrevious,
            onPullToRight = onPullToNext,
        ) {
            // BoxWithConstraints supplies maxWidth, which CreateIndexEffects uses as the grid
            // width when it finds the centre.
            BoxWithConstraints(
                modifier = this.onGloballyPositioned { onGloballyPositioned?.invoke(it) }
            ) {
                // Runs before GanttColumns in the same scope and shares gridState with it, so the
                // scroll and centre effects act on the grid that GanttColumns draws.
                CreateIndexEffects(
                    data = data,
                    shouldScrollToIndex = shouldScrollToIndex,
                    cellSize = cellSize,
                    monthInsertWidth = monthInsertWidth,
                    gridState = gridState,
                    centralIndex = centralIndex,
                    onColumnChange = onColumnChange,
                )
                GanttColumns(
                    cellSize = cellSize,
                    monthInsertWidth = monthInsertWidth,
                    data = data,
                    shouldScrollToIndex = shouldScrollToIndex,
                    centralIndex = centralIndex,
                    gridState = gridState,
                    onColumnChange = onColumnChange,
                    onDayNameClick = onDayNameClick,
                    onHolidayClick = onHolidayClick,
                )
            }
        }
    }
}

/**
 * Keeps gridState and the caller's column indices in step, in both directions. One effect scrolls
 * to centre centralIndex; the other turns each scroll position into the centre column index and
 * reports changes once each.
 */
@Composable
internal fun BoxWithConstraintsScope.CreateIndexEffects(
    cellSize: DpSize,
    monthInsertWidth: Dp,
    data: GanttPresentationModel,
    shouldScrollToIndex: Int,
    centralIndex: Int,
    gridState: FreeLazyGridState,
    onColumnChange: ((Int) -> Unit)?
) {

    // All geometry is converted to pixels here, because FreeLazyGrid offsets are integer pixels.
    val cellWidthInPx: Float = with(LocalDensity.current) { cellSize.width.toPx() }
    val monthInsertWidthInPx = with(LocalDensity.current) { monthInsertWidth.toPx() }
    // Wrapped in rememberUpdatedState so the running effects read the current width, data and
    // callback without being restarted.
    val gridWidthInPx by rememberUpdatedState(with(LocalDensity.current) { maxWidth.toPx() })
    val latestData by rememberUpdatedState(data)
    val onColumnChangeListener by rememberUpdatedState(onColumnChange)

    // shouldScrollToIndex is used only as a key. Changing it re-runs the centring even when
    // centralIndex stays the same.
    LaunchedEffect(shouldScrollToIndex, centralIndex, gridState) {
        val (firstVisibleItemIndex, firstVisibleItemOffsetValue) = calcFirstVisibleIndexToCenterSpecificIndex(
            indexToBeCentered = centralIndex,
            gridWidth = gridWidthInPx,
            cellWidth = cellWidthInPx,
            monthInsertWidth = monthInsertWidthInPx,
            data = latestData,
        )
        // The index is clamped at 0, and the float offset is rounded to whole pixels.
        gridState.scrollTo(
            firstVisibleColumnIndex = max(firstVisibleItemIndex, 0),
            firstVisibleColumnScrollOffset = firstVisibleItemOffsetValue.roundToInt()
        )
    }

    // combine emits when either the index or the offset changes; distinctUntilChanged then reports
    // a centre column only when it differs from the last one reported.
    LaunchedEffect(gridWidthInPx) {
        combine(
            snapshotFlow { gridState.firstVisibleColumnIndex },
            snapshotFlow { gridState.firstVisibleColumnScrollOffset },
            ::Pair
        ).map { (firstVisibleColumnIndex, firstVisibleColumnOffset) ->
            calcIndexOfCellInCenterOfGrid(
                firstVisibleColumnOffset = firstVisibleColumnOffset,
                firstVisibleColumnIndex = firstVisibleColumnIndex,
                gridWidth = gridWidthInPx,
                cellWidth = cellWidthInPx,
                monthInsertWidth = monthInsertWidthInPx,
                ganttData = latestData,
            )
        }.distinctUntilChanged().collect { onColumnChangeListener?.invoke(it) }
    }
}

/**
 * Returns the first visible column index and its offset that put [indexToBeCentered]
 * in the middle of the grid.
 */
private fun calcFirstVisibleIndexToCenterSpecificIndex(
    indexToBeCentered: Int,
    gridWidth: Float,
    cellWidth: Float,
    monthInsertWidth: Float,
    data: GanttPresentationModel,
): Pair<Int, Float> {
    // Half the grid width is the pixel position that the middle of the target column must reach.
    val targetCellCenter = gridWidth * 0.5f
    // Starts with half of the target column, plus the insert width when the target is a month
    // index.
    var cellsWidth = cellWidth * 0.5f + (if (indexToBeCentered in data.months) monthInsertWidth else 0f)
    var firstVisibleItemIndex = indexToBeCentered
    // Walks left, adding the full width of each earlier column, until the middle of the grid is
    // covered or column 0 is reached. Example: gridWidth 300, cellWidth 80, no months, target 10.
    // The running total is 40, then 120 at column 9, then 200 at column 8, where the loop stops.
    while (cellsWidth < targetCellCenter && firstVisibleItemIndex > 0) {
        firstVisibleItemIndex--
        cellsWidth += cellWidth + (if (firstVisibleItemIndex in data.months) monthInsertWidth else 0f)
    }
    // The offset is how far the total overshoots the middle; in the example it is 200 − 150 = 50
    // px into column 8. It comes out negative if column 0 is reached first, and it is forced to 0
    // for a month index.
    val firstVisibleItemOffsetValue =
        if (indexToBeCentered in data.months) 0f else cellsWidth - targetCellCenter
    return Pair(firstVisibleItemIndex, firstVisibleItemOffsetValue)
}

/**
 * Returns the index of the column that is in the middle of the grid
 * for the given first visible column and its offset.
 */
internal fun calcIndexOfCellInCenterOfGrid(
    firstVisibleColumnOffset: Int,
    firstVisibleColumnIndex: Int,
    gridWidth: Float,
    cellWidth: Float,
    monthInsertWidth: Float,
    ganttData: GanttPresentationModel,
): Int {
    val targetCellCenter = gridWidth * 0.5f
    // The starting value is the right edge of the first visible column on screen: minus the scroll
    // offset, plus one cell, plus any month insert.
    var cellsWidth = (-firstVisibleColumnOffset) + cellWidth +
            (if (firstVisibleColumnIndex in ganttData.months) monthInsertWidth else 0f)
    var targetItemIndex = firstVisibleColumnIndex
    // Steps right until a column's right edge reaches the middle of the grid, so a positive
    // cellWidth is needed for the loop to end. Example: offset 50, first column 8, gridWidth 300,
    // cellWidth 80. The right edge is 30, then 110 at column 9, then 190 at column 10, which is
    // returned. This is the inverse of the walk above.
    while (cellsWidth < targetCellCenter) {
        targetItemIndex += 1
        cellsWidth += cellWidth + (if (targetItemIndex in ganttData.months) monthInsertWidth else 0f)
    }
    return targetItemIndex
}
