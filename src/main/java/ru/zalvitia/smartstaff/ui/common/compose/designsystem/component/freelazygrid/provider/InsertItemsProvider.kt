/*
 * Serves extra items inserted at chosen column indexes, keyed by column number, and builds their
 * composables lazily through a cache shared by item key. It also counts how many inserts come
 * before a column, so that layout code can add their widths.
 */
package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.provider

import androidx.compose.runtime.Composable

internal class InsertItemsProvider<T>(
    private val items: Map<Int, T>,
    private val itemKeyProvider: (Int, T) -> Any?,
    private val contentTypeProvider: (Int, T) -> Any?,
    private val itemContentProvider: @Composable (Int, T) -> Unit,
    private val cache: Cache,
) {
    private fun getContentType(columnIndex: Int): Any? {
        val item = items[columnIndex] ?: return null
        return contentTypeProvider.invoke(columnIndex, item)
    }

    /**
     * This is the key the map yields first in its own iteration order, which need not be the
     * smallest column, unlike the head of sortedKeys.
     */
    val firstIndex: Int?
        get() {
            return items.keys.firstOrNull()
        }

    /**
     * Sorted once at construction, and read only by getItemsCountUntilIndex.
     */
    private val sortedKeys = items.keys.sorted()

    fun getItemContent(columnIndex: Int): ItemType? {
        val itemKey = getItemKey(columnIndex)
        // Reuses the composable cached under this column's key. On a miss it builds one that
        // captures the column index and item, stores it with its content type, and returns it. The
        // result is null when no item sits at this column and the cache holds nothing under that
        // key.
        return cache[itemKey]?.second ?: run {
            val item = items[columnIndex] ?: return null
            val composable: ItemType = @Composable {
                itemContentProvider.invoke(columnIndex, item)
            }
            cache[getItemKey(columnIndex)] = getContentType(columnIndex) to composable
            composable
        }
    }

    fun getItemKey(columnIndex: Int): Any? {
        val item = items[columnIndex] ?: return null
        return itemKeyProvider.invoke(columnIndex, item)
    }

    fun hasItem(columnIndex: Int): Boolean {
        return items.containsKey(columnIndex)
    }

    val itemsCount: Int
        get() = items.size

    // Number of inserted items placed before the given column
    fun getItemsCountUntilIndex(columnIndex: Int): Int {
        // With inserts at columns 1 and 4, a call with 4 counts only key 1 and returns 1.
        return sortedKeys.count { it < columnIndex }
    }

}
