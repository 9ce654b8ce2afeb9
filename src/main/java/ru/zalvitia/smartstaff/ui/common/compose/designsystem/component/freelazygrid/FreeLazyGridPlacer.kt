/*
 * Places already measured grid items into a viewport with a sticky column on the left and a sticky
 * row on top. Each method starts at the first visible index minus its scroll offset, adds item
 * sizes, and stops once the running coordinate reaches the viewport size. Body cells are shifted
 * by the sticky column width and the sticky row height. Sticky column cells stay at x 0 and sticky
 * row cells stay at y 0. Per-column insert items push x right in both placeItems and
 * placeStickyRowItems.
 */
package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.provider.FreeLazyGridMeasuredItemProvider

internal object FreeLazyGridPlacer {

    /**
     * Within each column, rows stack by each cell's own height. The column then advances by its
     * widest placed cell.
     */
    fun placeItems(
        newIndex: IntOffset,
        newOffset: IntOffset,
        gridSize: IntSize,
        measuredItemProvider: FreeLazyGridMeasuredItemProvider,
        stickyColumnWidth: Int,
        stickyRowHeight: Int,
        viewportSize: IntSize,
        scope: Placeable.PlacementScope,
    ) {
        with(scope) {
            // A negative start lets the first visible column be partly scrolled off. For example,
            // an offset x of 30 puts its left edge at -30 before the sticky shift.
            val startX = -newOffset.x

            var x = startX
            for (column in newIndex.x until gridSize.width) {
                var maxWidth = 0

                // The insert item sits at y 0 beside the sticky row and shifts its column right by
                // its own width; with no rows placeStickyRowItems places it.
                measuredItemProvider.getInsertItem(column)?.let {
                    if (gridSize.height > 0) it.place(x + stickyColumnWidth, 0)
                    x += it.width
                }

                var y = -newOffset.y

                for (row in newIndex.y until gridSize.height) {
                    // The provider must return an item for every visible cell, because the
                    // non-null assertion throws on null.
                    val item = measuredItemProvider.getItem(IntOffset(column, row))!!
                    item.place(
                        IntOffset(
                            x + stickyColumnWidth,
                            y + stickyRowHeight,
                        ),
                    )

                    maxWidth = maxOf(maxWidth, item.width)
                    y += item.height
                    // y excludes stickyRowHeight, so this cutoff does not count the sticky row.
                    if (y >= viewportSize.height) break
                }

                // maxWidth stays 0 when no row is placed, so only the insert width has moved x.
                x += maxWidth
                if (x >= viewportSize.width) break
            }
        }
    }

    fun placeStickyColumnItems(
        newIndex: IntOffset,
        newOffset: IntOffset,
        gridSize: IntSize,
        measuredItemProvider: FreeLazyGridMeasuredItemProvider,
        stickyRowHeight: Int,
        viewportSize: IntSize,
        scope: Placeable.PlacementScope,
    ) {
        with(scope) {
            var y = -newOffset.y
            for (row in newIndex.y until gridSize.height) {
                // Uses the same start and cutoff as the body rows, and also throws if a row has no
                // sticky item.
                val stickyColumnItem = measuredItemProvider.getStickyColumnItem(row)!!
                stickyColumnItem.place(
                    IntOffset(
                        0,
                        y + stickyRowHeight,
                    ),
                )
                y += stickyColumnItem.height
                if (y >= viewportSize.height) break
            }
        }
    }

    fun placeStickyRowItems(
        newIndex: IntOffset,
        newOffset: IntOffset,
        gridSize: IntSize,
        measuredItemProvider: FreeLazyGridMeasuredItemProvider,
        stickyColumnWidth: Int,
        viewportSize: IntSize,
        scope: Placeable.PlacementScope,
    ) {
        with(scope) {
            var x = -newOffset.x

            // Insert items are placed here only when the grid has no rows
            val shouldDrawInsert = gridSize.height == 0

            for (column in newIndex.x until gridSize.width) {
                val insertItem = measuredItemProvider.getInsertItem(column)
                if (insertItem != null) {
                    if (shouldDrawInsert) {
                        insertItem.place(x + stickyColumnWidth, 0)
                    }
                    // The insert width is added even when the item is not drawn, so x advances the
                    // same way as in placeItems.
                    x += insertItem.width
                }

                // Here x advances by the sticky item's own width, not by the widest body cell.
                val stickyRowItem = measuredItemProvider.getStickyRowItem(column)!!
                stickyRowItem.place(
                    IntOffset(
                        x + stickyColumnWidth,
                        0,
                    ),
                )
                x += stickyRowItem.width
                if (x >= viewportSize.width) break
            }
        }
    }
}
