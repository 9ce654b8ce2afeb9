/*
 * Loads one page from the state's repository for a request and forwards every item list it emits
 * to the collector.
 */
package ru.zalvitia.smartstaff.customview.paging.flow

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import app.common.view.paging.data.state.PagingItem
import app.common.view.paging.data.state.PagingState
import ru.zalvitia.smartstaff.customview.paging.LoadType

internal suspend fun FlowCollector<List<PagingItem>>.loadDataPage(
    request: PagingState.Request?,
    source: PagingState,
    loadType: LoadType,
    argument: Any?
) {
    Log.d(source::class.java.toString(), "loadNotifications: request after id: ${request?.afterId}")
    // A null request emits nothing, so this step completes without data.
    request?.let {
        val dataFlow =
            if (loadType == LoadType.REFRESH)
                source.repository.loadFirstPage(it.pageSize, it.afterId, argument)
            else
                source.repository.loadNextPage(it.pageSize, it.afterId, argument)

        emitAll(dataFlow)
    }
}
