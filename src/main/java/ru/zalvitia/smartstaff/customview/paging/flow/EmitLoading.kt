/*
 * Emits a paging loading result tagged with the given load type into the collector of paging
 * results.
 */
package ru.zalvitia.smartstaff.customview.paging.flow

import kotlinx.coroutines.flow.FlowCollector
import app.common.view.paging.data.PagingResult
import app.common.view.paging.data.state.PagingItem
import ru.zalvitia.smartstaff.customview.paging.LoadType

internal suspend fun FlowCollector<PagingResult<PagingItem>>.emitLoading(loadType: LoadType) = emit(PagingResult.Loading(loadType))
