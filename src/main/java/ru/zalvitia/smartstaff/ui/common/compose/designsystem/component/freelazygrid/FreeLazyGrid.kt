/*
 * Measures and places a grid that scrolls both ways in one subcompose pass. The stored
 * first-visible index and offset, plus any pending scroll, become a new clamped pixel position,
 * which is written back to the state. Only then are the cells that reach the viewport measured and
 * placed, along with the sticky row, sticky column and corner. Drags only queue scroll in the
 * state; the next measure pass consumes it.
 */
package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.provider.FreeLazyGridMeasuredItemProvider
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.utils.FreeLazyGridCalculator

/**
 * A grid that scrolls both ways and composes only the cells in view, with an optional sticky
 * column, sticky row, top-left corner and vertical inserts between columns (see [FreeLazyGridScope]).
 * The position lives in [state].
 */
@Composable
fun FreeLazyGrid(
    state: FreeLazyGridState,
    modifier: Modifier = Modifier,
    content: FreeLazyGridScope.() -> Unit,
) {
    val latestContent = rememberUpdatedState(content)
    // Reading latestContent inside derivedStateOf means a new lambda, or a change in state it
    // reads, rebuilds the scope on a fresh FreeLazyGridScopeImpl; otherwise every pass reuses the
    // same scope.
    val contentProvider = remember { derivedStateOf { FreeLazyGridScopeImpl().apply(latestContent.value) } }
    val subcomposeState = remember { SubcomposeLayoutState(FreeLazyGridItemReusePolicy(contentProvider)) }

    SubcomposeLayout(
        state = subcomposeState,
        modifier = modifier
            .then(state.remeasurementModifier)
            .then(state.awaitLayoutModifier)
            .pointerInput(state) {
                // A drag moves the content with the finger; dispatchRawDelta takes the scroll
                // direction, the opposite of the drag.
                detectDragGestures { change, dragAmount ->
                    change.consume()
                    state.dispatchRawDelta(-dragAmount)
                }
            }
            .clipToBounds(),
    ) { constraints ->
        val scope = contentProvider.value
        val provider = FreeLazyGridMeasuredItemProvider(constraints, scope, this)
        val viewportSize = IntSize(constraints.maxWidth, constraints.maxHeight)
        val gridSize = FreeLazyGridCalculator.calcGridSize(scope)
        val cellSize = provider.cellSize
        val insertItemWidth = provider.firstInsertItem?.width ?: 0
        val stickyOffset = provider.topLeftGridOffset
        val gridSizeInPx = FreeLazyGridCalculator.calcGridSizeInPx(gridSize, cellSize, insertItemWidth, scope.insertItemsProvider)
        // Largest scroll per axis is the content size minus the viewport space left beside the
        // sticky parts, never below 0. For example, width 1000 with viewport 400 and sticky column
        // 100 gives 1000 - 300 = 700, and content narrower than 300 gives 0.
        val maxOffset = IntOffset(
            (gridSizeInPx.width - (viewportSize.width - stickyOffset.x)).coerceAtLeast(0),
            (gridSizeInPx.height - (viewportSize.height - stickyOffset.y)).coerceAtLeast(0),
        )
        // Rebuilt in pixels on each pass from the stored index and offset.
        val currentTotalOffset = FreeLazyGridCalculator.calcCurrentTotalOffset(
            IntOffset(state.firstVisibleColumnScrollOffset, state.firstVisibleRowScrollOffset),
            IntOffset(state.firstVisibleColumnIndex, state.firstVisibleRowIndex),
            cellSize,
            insertItemWidth,
            scope.insertItemsProvider,
            maxOffset,
        )
        val scrollDelta = IntOffset(state.scrollToBeConsumed.x.roundToInt(), state.scrollToBeConsumed.y.roundToInt())
        val newTotalOffset = FreeLazyGridCalculator.calcNewTotalOffset(currentTotalOffset, scrollDelta, maxOffset)
        val (newIndex, newOffset) = FreeLazyGridCalculator.calcNewIndexAndOffset(
            gridSize, cellSize, insertItemWidth, newTotalOffset, scope.insertItemsProvider
        )
        // Old minus new, so moving from 100 to 150 reports -50; only the change actually applied
        // is reported, not the requested delta.
        val consumed = currentTotalOffset - newTotalOffset
        // The state gets the new position inside the measure pass, before any item is measured or
        // placed.
        state.applyMeasureResult(
            FreeLazyGridMeasureResult(
                firstVisibleRowIndex = newIndex.y,
                firstVisibleRowScrollOffset = newOffset.y,
                firstVisibleColumnIndex = newIndex.x,
                firstVisibleColumnScrollOffset = newOffset.x,
                totalColumnScrollOffset = newTotalOffset.x,
                totalRowScrollOffset = newTotalOffset.y,
                consumedScroll = Offset(consumed.x.toFloat(), consumed.y.toFloat()),
                totalItemsCount = scope.allItemsCount,
                canScrollRight = newTotalOffset.x < maxOffset.x,
                canScrollBottom = newTotalOffset.y < maxOffset.y,
            )
        )
        measureVisibleItems(provider, newIndex, newOffset, gridSize, cellSize, viewportSize)

        layout(viewportSize.width, viewportSize.height) {
            // Cells go first, then the sticky row, the sticky column and the corner. With equal
            // z-index later placements draw on top, so the sticky parts cover the scrolled cells
            // and the corner covers both.
            FreeLazyGridPlacer.placeItems(
                newIndex, newOffset, gridSize, provider, stickyOffset.x, stickyOffset.y, viewportSize, this
            )
            // The placer expects an item for every sticky index it walks, so a sticky part is
            // placed only when the grid has one (the Gantt chart's two grids each have one kind).
            if (scope.stickyRowItemProvider != null) {
                FreeLazyGridPlacer.placeStickyRowItems(newIndex, newOffset, gridSize, provider, stickyOffset.x, viewportSize, this)
            }
            if (scope.stickyColumnItemProvider != null) {
                FreeLazyGridPlacer.placeStickyColumnItems(newIndex, newOffset, gridSize, provider, stickyOffset.y, viewportSize, this)
            }
            provider.getTopLeftItem().forEach { it.place(0, 0) }
        }
    }
}

/**
 * Measures, in the measure pass, the cells that the placer walks over, so that placement only
 * reads measured items.
 */
private fun measureVisibleItems(
    provider: FreeLazyGridMeasuredItemProvider,
    index: IntOffset,
    offset: IntOffset,
    gridSize: IntSize,
    cellSize: IntSize,
    viewportSize: IntSize,
) {
    // Starts left of the viewport by the scroll offset, so a partly scrolled-out first column
    // counts only its visible part.
    var x = -offset.x
    for (column in index.x until gridSize.width) {
        provider.getInsertItem(column)?.let { x += it.width }
        // Requested only so this column's sticky row item is measured in this pass; the value is
        // dropped.
        provider.getStickyRowItem(column)
        var y = -offset.y
        for (row in index.y until gridSize.height) {
            val item = provider.getItem(IntOffset(column, row)) ?: break
            y += item.height
            if (y >= viewportSize.height) break
        }
        // At least 1 px per column, so a zero cell width still stops the walk near the viewport
        // width instead of walking every column; for example, a 400 px viewport stops after about
        // 400 columns.
        x += cellSize.width.coerceAtLeast(1)
        if (x >= viewportSize.width) break
    }
    var y = -offset.y
    for (row in index.y until gridSize.height) {
        // Sticky column heights, at least 1 px each, are walked the same way down to the bottom
        // edge; a missing item stops the walk.
        y += (provider.getStickyColumnItem(row) ?: break).height.coerceAtLeast(1)
        if (y >= viewportSize.height) break
    }
    provider.getTopLeftItem()
}
