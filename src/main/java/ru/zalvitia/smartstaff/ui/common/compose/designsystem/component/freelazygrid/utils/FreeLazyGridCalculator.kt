/*
 * Holds the pixel arithmetic for a grid of equal cells, where a column that carries an inserted
 * item is insertItemWidth wider. A scroll subtracts a delta from the total offset and clamps it.
 * calcNewIndexAndOffset then splits that offset into a cell index and the remainder inside the
 * cell, while calcCurrentTotalOffset rebuilds a total offset from them.
 */
package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.utils

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.FreeLazyGridScopeImpl
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.provider.InsertItemsProvider

internal object FreeLazyGridCalculator {
    fun calcCurrentTotalOffset(
        currOffset: IntOffset,
        curIndex: IntOffset,
        cellSize: IntSize,
        insertItemWidth: Int,
        provider: InsertItemsProvider<*>?,
        maxOffset: IntOffset,
    ): IntOffset {
        // For example, index (3,2), cell 100x50, offset (10,5) and inserts of width 20 at columns
        // 0 and 2 give x = 10+300+40 = 350 and y = 5+100 = 105, each then capped at maxOffset.
        var newAbsoluteX = currOffset.x + (curIndex.x * cellSize.width)
        val newAbsoluteY = currOffset.y + (curIndex.y * cellSize.height)
        newAbsoluteX += provider?.let {
            val count: Int =
                provider.getItemsCountUntilIndex(curIndex.x)
            count * insertItemWidth
        } ?: 0
        return IntOffset(newAbsoluteX.coerceAtMost(maxOffset.x), newAbsoluteY.coerceAtMost(maxOffset.y))
    }

    fun calcGridSize(contentProvider: FreeLazyGridScopeImpl): IntSize {
        // A provider that is absent counts as 0 on that axis.
        val maxWidth = maxOf(
            contentProvider.itemsProvider?.columnsCount ?: 0,
            contentProvider.stickyRowItemProvider?.itemsCount ?: 0
        )
        val maxHeight = maxOf(
            contentProvider.itemsProvider?.rowsCount ?: 0,
            contentProvider.stickyColumnItemProvider?.itemsCount ?: 0
        )
        return IntSize(maxWidth, maxHeight)
    }

    fun calcGridSizeInPx(
        gridSize: IntSize,
        cellSize: IntSize,
        insertItemWidth: Int,
        insertItemsProvider: InsertItemsProvider<*>?,
    ): IntSize {
        val width = (gridSize.width * cellSize.width) + (insertItemsProvider?.getItemsCountUntilIndex(gridSize.width)
            ?.times(insertItemWidth) ?: 0)
        val height = (gridSize.height * cellSize.height)
        return IntSize(width, height)
    }

    fun calcNewIndexAndOffset(
        gridSize: IntSize,
        cellSize: IntSize,
        insertItemWidth: Int,
        newTotalOffset: IntOffset,
        insertItemsProvider: InsertItemsProvider<*>?,
    ): Pair<IntOffset, IntOffset> {
        val (newIndexX, additionalOffset) = if (insertItemsProvider != null) {
            var additionalOffset = 0
            var index = 0

            // Walk the columns, counting inserted items, until the offset is reached
            while (index < gridSize.width) {
                // With cells 100 wide, an insert of 20 at column 0 and x = 130, the first step
                // reaches 120 and continues, and the second reaches 220 and stops, giving column 1
                // with a remainder of 10.
                val nextOffset = additionalOffset + cellSize.width + if (insertItemsProvider.hasItem(index)) insertItemWidth else 0
                if (nextOffset >= newTotalOffset.x) break
                additionalOffset = nextOffset
                index++
            }
            index to newTotalOffset.x - additionalOffset
        } else {
            // A zero cell width puts every offset in column 0, which avoids dividing by zero.
            val setIndex = if (cellSize.width == 0) 0 else newTotalOffset.x / cellSize.width
            setIndex to newTotalOffset.x - (setIndex * cellSize.width)
        }
        val newIndexY = if (cellSize.height != 0) newTotalOffset.y / cellSize.height else 0
        val newOffsetY = newTotalOffset.y - (newIndexY * cellSize.height)
        // Here additionalOffset is the destructured remainder inside the column, not the loop's
        // running total.
        return IntOffset(newIndexX, newIndexY) to
                IntOffset(additionalOffset, newOffsetY)
    }

    fun calcNewTotalOffset(
        totalCurOffset: IntOffset,
        scrollDelta: IntOffset,
        maxOffset: IntOffset,
    ): IntOffset {
        // A positive delta moves the offset toward 0.
        val newTotalOffset = totalCurOffset - scrollDelta
        val offsetX = newTotalOffset.x.coerceIn(0, maxOffset.x)
        val offsetY = newTotalOffset.y.coerceIn(0, maxOffset.y)
        return IntOffset(offsetX, offsetY)
    }
}
