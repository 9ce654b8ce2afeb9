/*
 * Turns the slot providers of a free lazy grid into measured placeables, subcomposing each item
 * under its own key and caching the result so later requests reuse it. Construction measures the
 * item at row 0, column 0, the first insert item, sticky column item 0 and sticky row item 0, and
 * fixes every later item of that kind to the size found. The public getters then measure with
 * those fixed constraints, while cellSize and topLeftGridOffset expose the sizes the layout needs.
 * Grid, insert, sticky and top-left items all share one cache keyed by item key.
 */
package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.provider

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.FreeLazyGridScopeImpl

/**
 * Measures and caches the grid items, the sticky items and the top-left item, and keeps the
 * fixed constraints taken from the first measured item of each kind.
 */
internal class FreeLazyGridMeasuredItemProvider(
    private val parentConstraints: Constraints,
    private val contentProvider: FreeLazyGridScopeImpl,
    private val subcomposeScope: SubcomposeMeasureScope
) {
    /**
     * Grid, insert and sticky entries hold one placeable each; the top-left entry holds every
     * measured child of its slot.
     */
    private val itemCache = mutableMapOf<Any?, List<Placeable>>()

    /**
     * Each is null when its provider is absent or yields nothing, and the matching public getter
     * then returns null or an empty list without measuring.
     */
    private val itemConstraints: Constraints?
    private val insertItemConstraints: Constraints?
    private val stickyColumnItemConstraints: Constraints?
    private val stickyRowItemConstraints: Constraints?
    private val topLeftItemConstraints: Constraints?

    init {
        // parent bounds without the minimum sizes
        val maxConstraints = Constraints(
            maxWidth = parentConstraints.maxWidth,
            maxHeight = parentConstraints.maxHeight
        )
        // Measured first because the sticky and top-left constraints below derive from its size;
        // it is also cached, so later requests for offset (0, 0) reuse this measurement.
        val firstItem = getItem(IntOffset(0, 0), maxConstraints)
        itemConstraints = firstItem?.let { Constraints.fixed(it.width, it.height) }
        insertItemConstraints = contentProvider.insertItemsProvider?.let { provider ->
            provider.firstIndex?.let { firstIndex ->
                getInsertItem(firstIndex, maxConstraints)?.let { Constraints.fixed(it.width, it.height) }
            }
        }
        stickyColumnItemConstraints = getStickyColumnItem(
            0,
            firstItem?.let {
                // With parent 1000x800 and a 200x50 first item, sticky column cells get a height
                // fixed at 50 and a width of up to 800.
                Constraints.fixedHeight(it.height).copy(maxWidth = parentConstraints.maxWidth - it.width)
            } ?: maxConstraints
        )?.let { Constraints.fixed(it.width, it.height) }
        stickyRowItemConstraints = getStickyRowItem(
            0,
            firstItem?.let {
                // In the same example, sticky row cells get a width fixed at 200 and a height of
                // up to 750.
                Constraints.fixedWidth(it.width).copy(maxHeight = parentConstraints.maxHeight - it.height)
            } ?: maxConstraints
        )?.let { Constraints.fixed(it.width, it.height) }

        // Runs last because it is bounded by the sticky sizes: a 120-wide sticky column and a
        // 40-high sticky row limit this slot to 120x40. When either is missing, the parent bound
        // is used instead. Only the first child's size is kept.
        topLeftItemConstraints = getTopLeftItem(
            Constraints(
                0,
                stickyColumnItemConstraints?.maxWidth ?: maxConstraints.maxWidth,
                0,
                stickyRowItemConstraints?.maxHeight ?: maxConstraints.maxHeight
            )
        ).firstOrNull()?.let { Constraints.fixed(it.width, it.height) }
    }

    /**
     * Falls back to the sticky row width and the sticky column height, so a grid without items
     * still has a cell size.
     */
    val cellSize: IntSize
        get() = IntSize(
            itemConstraints?.maxWidth ?: stickyRowItemConstraints?.maxWidth ?: 0,
            itemConstraints?.maxHeight ?: stickyColumnItemConstraints?.maxHeight ?: 0
        )

    /**
     * The point where the scrolling grid starts: past the sticky column and sticky row, or past
     * the top-left item when those are missing.
     */
    val topLeftGridOffset: IntOffset
        get() = IntOffset(x = stickyColumnItemConstraints?.maxWidth ?: topLeftItemConstraints?.maxWidth ?: 0, y = stickyRowItemConstraints?.maxHeight ?: topLeftItemConstraints?.maxHeight ?: 0)

    val firstInsertItem: Placeable?
        get() = contentProvider.insertItemsProvider?.firstIndex?.let { getInsertItem(it) }

    fun getInsertItem(columnIndex: Int): Placeable? =
        insertItemConstraints?.let { getInsertItem(columnIndex, it) }

    fun getItem(gridItemOffset: IntOffset): Placeable? =
        itemConstraints?.let { getItem(gridItemOffset, it) }

    fun getStickyColumnItem(rowIndex: Int): Placeable? =
        stickyColumnItemConstraints?.let { getStickyColumnItem(rowIndex, it) }

    fun getStickyRowItem(columnIndex: Int): Placeable? =
        stickyRowItemConstraints?.let { getStickyRowItem(columnIndex, it) }

    fun getTopLeftItem(): List<Placeable> =
        topLeftItemConstraints?.let { getTopLeftItem(it) } ?: emptyList()

    /**
     * The non-local returns leave the whole function, giving null when there are no insert items
     * or no content for the column.
     */
    private fun getInsertItem(columnIndex: Int, constraints: Constraints): Placeable? {
        return contentProvider.insertItemsProvider?.let { provider ->
            val itemsCount = provider.itemsCount
            if (itemsCount == 0) return null
            val key = provider.getItemKey(columnIndex)
            itemCache[key]?.firstOrNull()
                ?: run {
                    val content = provider.getItemContent(columnIndex)
                    ?: return null
                    // The key doubles as the subcomposition slot id. Only the first measurable is
                    // measured, so content must emit at least one layout or first() throws.
                    val measurables = subcomposeScope.subcompose(key, content)
                    val placeable = measurables.first().measure(constraints)
                    itemCache[key] = listOf(placeable)
                    return placeable
                }
        }
    }

    private fun getItem(gridItemOffset: IntOffset, constraints: Constraints): Placeable? {
        return contentProvider.itemsProvider?.let { provider ->
            val itemsCount = provider.itemsCount
            if (itemsCount == 0) return null
            // The grid provider indexes its rows with offset.y and its columns with offset.x, so
            // an offset outside the grid throws.
            val key = provider.getItemKey(gridItemOffset)
            itemCache[key]?.firstOrNull()
                ?: run {
                    val content = provider.getItemContent(gridItemOffset)
                    val measurables = subcomposeScope.subcompose(key, content)
                    val placeable = measurables.first().measure(constraints)
                    itemCache[key] = listOf(placeable)
                    return placeable
                }
        }
    }

    private fun getStickyColumnItem(rowIndex: Int, constraints: Constraints): Placeable? {
        return contentProvider.stickyColumnItemProvider?.let { provider ->
            getStickyItem(rowIndex, constraints, provider)
        }
    }

    /**
     * Shared by both sticky paths: stickyItemIndex is a row index for the sticky column and a
     * column index for the sticky row.
     */
    private fun getStickyItem(
        stickyItemIndex: Int,
        constraints: Constraints,
        itemsProvider: ListItemsProvider<*>
    ): Placeable? {
        if (itemsProvider.itemsCount == 0) return null
        val key = itemsProvider.getItemKey(stickyItemIndex)
        val cached = itemCache[key]?.firstOrNull()
        val placeable =
            cached ?: run {
                val content = itemsProvider.getItemContent(stickyItemIndex)
                val measurables = subcomposeScope.subcompose(key, content)
                val measurable = measurables.first()
                val placeable = measurable.measure(constraints)
                itemCache[key] = listOf(placeable)
                return placeable
            }

        return placeable
    }

    private fun getStickyRowItem(columnIndex: Int, constraints: Constraints): Placeable? {
        return contentProvider.stickyRowItemProvider?.let { provider ->
            getStickyItem(columnIndex, constraints, provider)
        }
    }

    /**
     * Unlike the other paths, every measurable of the slot is measured and cached as a list, and
     * there is no item count check.
     */
    private fun getTopLeftItem(constraints: Constraints): List<Placeable> {
        return contentProvider.topLeftItemProvider?.let { provider ->
            val key = provider.itemKey
            itemCache[key]
                ?: run {
                    val slotContent = provider.getItem()
                    val measurables = subcomposeScope.subcompose(key, slotContent)
                    val placeables = measurables.map { measurable ->
                        measurable.measure(constraints)
                    }
                    itemCache[key] = placeables
                    return placeables
                }
        } ?: emptyList()
    }
}
