package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.provider

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.IntOffset

/**
 * Provides keys, content types and cached content for the items of a two-dimensional grid.
 * An item is addressed by an [IntOffset] whose y is the row and x is the column.
 */
internal class GridItemsProvider<T>(
    private val items: List<List<T>>,
    private val itemKeyProvider: (rowIndex: Int, columnIndex: Int, item: T) -> Any?,
    private val contentTypeProvider: (rowIndex: Int, columnIndex: Int, item: T) -> Any?,
    private val itemContentProvider: @Composable (rowIndex: Int, columnIndex: Int, item: T) -> Unit,
    private val cache: MutableMap<Any?, Pair<Any?, @Composable () -> Unit>>
) {
    val rowsCount: Int = items.size
    /**
     * Every row is taken to be as long as row 0. For example, 3 rows of 4 give an itemsCount of
     * 12.
     */
    val columnsCount: Int = items.getOrNull(0)?.size ?: 0

    val itemsCount: Int
        get() = rowsCount * columnsCount

    private fun getContentType(offset: IntOffset): Any? {
        val rowIndex = offset.y
        val columnIndex = offset.x
        val item = getItem(offset)
        return contentTypeProvider(rowIndex, columnIndex, item)
    }

    /**
     * y selects the row and x the column. An offset outside the lists throws.
     */
    private fun getItem(offset: IntOffset): T = items[offset.y][offset.x]

    fun getItemContent(offset: IntOffset): @Composable () -> Unit {
        // The type and content are computed once per key. After that, the stored pair is returned
        // even for another offset with the same key.
        return cache.getOrPut(getItemKey(offset)) {
            this.getContentType(offset) to @Composable {
                itemContentProvider(offset.y, offset.x, this.getItem(offset))
            }
        }.second
    }

    fun getItemKey(offset: IntOffset) =
        itemKeyProvider(offset.y, offset.x, getItem(offset))
}
