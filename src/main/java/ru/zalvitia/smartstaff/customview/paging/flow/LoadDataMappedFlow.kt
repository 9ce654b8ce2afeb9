/*
 * Maps a flow of item lists into paging success results by collecting the upstream through a
 * LoadDataMapCollector.
 */
package ru.zalvitia.smartstaff.customview.paging.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.common.view.paging.data.PagingResult
import app.common.view.paging.data.state.PagingItem
import app.common.view.paging.data.state.PagingState
import ru.zalvitia.smartstaff.customview.paging.LoadType

internal class LoadDataMappedFlow(
    private val upstream: Flow<List<PagingItem>>,
    private val source: PagingState,
    private val loadType: LoadType
) : Flow<PagingResult<PagingItem>> {
    override suspend fun collect(collector: FlowCollector<PagingResult<PagingItem>>) {
        // The upstream starts only when this flow is collected, and anew for each collect call.
        upstream.collect(LoadDataMapCollector(collector, source, loadType))
    }
}
