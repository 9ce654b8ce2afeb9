/*
 * Wraps a failure and the load type during which it occurred into a paging error result and emits
 * it.
 */
package ru.zalvitia.smartstaff.customview.paging.flow

import kotlinx.coroutines.flow.FlowCollector
import app.common.view.paging.data.PagingResult
import app.common.view.paging.data.state.PagingItem
import ru.zalvitia.smartstaff.customview.paging.LoadType

internal suspend fun FlowCollector<PagingResult<PagingItem>>.emitError(error: Throwable, loadType: LoadType) = emit(PagingResult.Error(error, loadType))
