/*
 * Advances the paging state by one received page of items.
 */
package ru.zalvitia.smartstaff.customview.paging.flow

import app.common.view.paging.data.state.PagingItem
import app.common.view.paging.data.state.PagingState

internal fun <T : PagingItem> PagingState.applyItems(items: List<T>) {
    receivedItemsCount += items.size

    // Empty pages keep the previous cursor.
    if (items.isNotEmpty())
        afterItem = items.last().itemId
}
