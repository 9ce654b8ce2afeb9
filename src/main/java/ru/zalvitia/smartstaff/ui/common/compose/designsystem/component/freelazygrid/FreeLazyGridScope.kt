/*
 * Declares the calls a free lazy grid's content lambda uses to register its sections: a
 * two-dimensional body, inserts keyed by an Int in a map, one top-left cell, and sticky column and
 * sticky row lists. Each call takes key and type functions next to the composable content; by
 * default keys are built from positions and types are null. setContentTypeItemsToReuse takes a map
 * from content type to an Int.
 */
package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid

import androidx.compose.runtime.Composable

interface FreeLazyGridScope {
    /**
     * The default key is made from the position alone, so the cell at row 2, column 3 gets "2-3"
     * whatever its item is.
     */
    fun <T> items(
        items: List<List<T>>,
        key: (rowIndex: Int, columnIndex: Int, item: T) -> Any? = { row, col, _ ->
            "$row-$col"
        },
        type: (rowIndex: Int, columnIndex: Int, item: T) -> Any? = { _, _, _ -> null },
        content: @Composable (
            rowIndex: Int, columnIndex: Int, item: T
        ) -> Unit
    )

    fun <T> verticalInsertItems(
        items: Map<Int, T>,
        key: (rowIndex: Int, item: T) -> Any? = { index, _ -> "vertical-insert-$index" },
        type: (rowIndex: Int, item: T) -> Any? = { _, _ -> null },
        content: @Composable (
            rowIndex: Int, item: T
        ) -> Unit
    )

    /**
     * The default key is the fixed string "top-left", so it does not change when the item changes.
     */
    fun <T> topLeftItem(
        item: T,
        key: (item: T) -> Any? = { "top-left" },
        type: (item: T) -> Any? = { null },
        content: @Composable (item: T) -> Unit
    )

    fun <T> stickyColumnItems(
        items: List<T>,
        key: (index: Int, item: T) -> Any? = { index, _ -> "sticky-col-$index" },
        type: (index: Int, item: T) -> Any? = { _, _ -> null },
        content: @Composable (index: Int, item: T) -> Unit
    )

    fun <T> stickyRowItems(
        items: List<T>,
        key: (index: Int, item: T) -> Any? = { index, _ -> "sticky-row-$index" },
        type: (index: Int, item: T) -> Any? = { _, _ -> null },
        content: @Composable (index: Int, item: T) -> Unit
    )

    fun setContentTypeItemsToReuse(types: Map<Any, Int>)
}
