/*
 * Serves a list of items by position, using the given providers for each item's key and content
 * type. Composables are reused through a cache keyed by item key.
 */
package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.provider

import androidx.compose.runtime.Composable

internal class ListItemsProvider<T>(
    private val items: List<T>,
    private val itemKeyProvider: (Int, T) -> Any?,
    private val contentTypeProvider: (Int, T) -> Any?,
    private val itemContentProvider: @Composable (Int, T) -> Unit,
    private val cache: Cache,
) {
    private fun getContentType(index: Int): Any? {
        val item = items[index]
        return contentTypeProvider.invoke(index, item)
    }

    fun getItemContent(index: Int): ItemType {
        val itemKey = getItemKey(index)
        // The key and content type are computed when this runs, but the composable reads
        // items[index] only when it is composed. An index outside the list already throws in
        // getItemKey.
        return cache[itemKey]?.second ?: run {
            val contentType = getContentType(index)
            val composable: ItemType = @Composable {
                val item = items[index]
                itemContentProvider.invoke(index, item)
            }
            cache[itemKey] = contentType to composable
            composable
        }
    }

    fun getItemKey(index: Int): Any? {
        val item = items[index]
        return itemKeyProvider.invoke(index, item)
    }

    val itemsCount: Int
        get() = items.size
}
