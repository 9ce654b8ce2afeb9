/*
 * Turns the paging state and configuration into a page request and emits it, picking the load
 * type, page size and cursor together.
 */
package ru.zalvitia.smartstaff.customview.paging.flow

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import app.common.view.paging.data.PagingConfig
import app.common.view.paging.data.state.PagingState
import ru.zalvitia.smartstaff.customview.paging.LoadType

internal suspend fun FlowCollector<PagingState.Request?>.emitPagingRequest(
    pagingState: PagingState,
    initialLoadType: LoadType,
    config: PagingConfig
) {
    // Having no received items forces a refresh, e.g. an APPEND with a count of 0 becomes REFRESH.
    val loadType = if (pagingState.receivedItemsCount == 0)
        LoadType.REFRESH
    else
        initialLoadType

    val (size, afterId) =
        if (loadType == LoadType.REFRESH)
            config.initialPageSize to ""
        else
            config.pageSize to pagingState.afterItem.also {
                Log.d(pagingState::class.java.toString(), "buildPagingRequest: afterId: $it")
            }

    // Resets the count so items from the refreshed first page are counted from zero.
    if (loadType == LoadType.REFRESH) pagingState.receivedItemsCount = 0

    // Appending without a known last item: a null request is emitted first
    if (loadType == LoadType.APPEND && afterId.isEmpty()) emit(null)
    emit(PagingState.Request(size, afterId, loadType))
}
