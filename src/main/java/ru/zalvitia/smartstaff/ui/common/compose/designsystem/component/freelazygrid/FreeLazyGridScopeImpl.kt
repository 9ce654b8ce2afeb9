/*
 * Implements the grid scope by turning each builder call into a provider object stored in an
 * internal field, which grid code can then read. Every provider, including the content type one,
 * gets the same cache map, so all sections share one store of key to type and composable. Calling
 * a builder again replaces that section's provider instead of adding to it, so only the last call
 * per section counts. allItemsCount adds up the body, sticky row, sticky column and corner counts.
 */
package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid

import androidx.compose.runtime.Composable
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.provider.ContentTypeProvider
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.provider.GridItemsProvider
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.provider.InsertItemsProvider
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.provider.ItemProvider
import ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid.provider.ListItemsProvider

class FreeLazyGridScopeImpl : FreeLazyGridScope {
    /**
     * Shared by reference with every provider created below; values pair a content type with a
     * composable, and linkedMapOf keeps insertion order.
     */
    private val cache = linkedMapOf<Any?, Pair<Any?, @Composable () -> Unit>>()

    /**
     * Each provider stays null until its builder is called; the private setter means only the
     * builder methods below assign it.
     */
    internal var itemsProvider: GridItemsProvider<*>? = null
        private set
    internal var insertItemsProvider: InsertItemsProvider<*>? = null
        private set
    internal var topLeftItemProvider: ItemProvider<*>? = null
        private set
    internal var stickyColumnItemProvider: ListItemsProvider<*>? = null
        private set
    internal var stickyRowItemProvider: ListItemsProvider<*>? = null
        private set
    internal var contentTypeProvider: ContentTypeProvider? = null
        private set

    /**
     * Computed on every read from the current providers. For example, 5 sticky rows, 10 sticky
     * columns and a corner add 16 to the body count.
     */
    val allItemsCount: Int
        get() {
            val itemsColCount = itemsProvider?.itemsCount ?: 0
            val stickyRowCount = stickyRowItemProvider?.itemsCount ?: 0
            val stickyColCount = stickyColumnItemProvider?.itemsCount ?: 0
            // The corner adds exactly 1 once topLeftItem has been called, whatever the item is.
            val topLeftCount = if (topLeftItemProvider != null) 1 else 0
            // The insert provider is not part of this sum.
            return itemsColCount + stickyRowCount + stickyColCount + topLeftCount
        }

    override fun <T> items(
        items: List<List<T>>,
        key: (rowIndex: Int, columnIndex: Int, item: T) -> Any?,
        type: (rowIndex: Int, columnIndex: Int, item: T) -> Any?,
        content: @Composable (rowIndex: Int, columnIndex: Int, item: T) -> Unit
    ) {
        // Overwrites any earlier body provider; the new one receives the same cache as every other
        // section.
        itemsProvider = GridItemsProvider(items, key, type, content, cache)
    }

    override fun <T> verticalInsertItems(
        items: Map<Int, T>,
        key: (rowIndex: Int, item: T) -> Any?,
        type: (rowIndex: Int, item: T) -> Any?,
        content: @Composable (rowIndex: Int, item: T) -> Unit
    ) {
        insertItemsProvider = InsertItemsProvider(items, key, type, content, cache)
    }

    override fun <T> topLeftItem(
        item: T,
        key: (item: T) -> Any?,
        type: (item: T) -> Any?,
        content: @Composable (item: T) -> Unit
    ) {
        topLeftItemProvider = ItemProvider(item, key, type, content, cache)
    }

    override fun <T> stickyColumnItems(
        items: List<T>,
        key: (index: Int, item: T) -> Any?,
        type: (index: Int, item: T) -> Any?,
        content: @Composable (index: Int, item: T) -> Unit
    ) {
        stickyColumnItemProvider = ListItemsProvider(items, key, type, content, cache)
    }

    override fun <T> stickyRowItems(
        items: List<T>,
        key: (index: Int, item: T) -> Any?,
        type: (index: Int, item: T) -> Any?,
        content: @Composable (index: Int, item: T) -> Unit
    ) {
        stickyRowItemProvider = ListItemsProvider(items, key, type, content, cache)
    }

    override fun setContentTypeItemsToReuse(types: Map<Any, Int>) {
        // The types map is passed through together with the shared cache.
        contentTypeProvider = ContentTypeProvider(types, cache)
    }
}
