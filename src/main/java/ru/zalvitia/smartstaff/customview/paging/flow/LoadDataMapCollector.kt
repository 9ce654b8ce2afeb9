/*
 * Adapts a collector of paging results to accept raw item lists, wrapping each list in a success
 * result with the fixed load type.
 */
package ru.zalvitia.smartstaff.customview.paging.flow

import kotlinx.coroutines.flow.FlowCollector
import app.common.view.paging.data.PagingResult
import app.common.view.paging.data.state.PagingItem
import app.common.view.paging.data.state.PagingState
import ru.zalvitia.smartstaff.customview.paging.LoadType

internal class LoadDataMapCollector(
    private val downstream: FlowCollector<PagingResult<PagingItem>>,
    private val source: PagingState,
    private val loadType: LoadType
) : FlowCollector<List<PagingItem>> {
    /**
     * Each upstream list, including an empty one, becomes exactly one success result downstream.
     */
    override suspend fun emit(value: List<PagingItem>) {
        if (value.isEmpty()) {
            source.receivedItemsCount
        }

        downstream.emit(PagingResult.Success(value, loadType))
    }
}
