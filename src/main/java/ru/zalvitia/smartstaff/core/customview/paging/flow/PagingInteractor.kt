/*
 * Turns a page request into a flow of LoadResult values and keeps the paging cursor between calls.
 * loadData builds one request from the stored count and cursor, then passes it to the data
 * source's first-page or next-page call. Each returned list updates the count and cursor and is
 * wrapped as a Page, preceded by a Loaded marker, and failures become an Error. Count and cursor
 * live in the instance, so each loadData call depends on the ones before it.
 */
package ru.zalvitia.smartstaff.core.customview.paging.flow

import android.util.Log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import ru.zalvitia.smartstaff.core.customview.paging.LoadResult
import ru.zalvitia.smartstaff.core.customview.paging.LoadType
import ru.zalvitia.smartstaff.core.customview.paging.PagingConfig
import ru.zalvitia.smartstaff.ui.notifications.list.model.ListParams

abstract class PagingInteractor<T : PagingItem, F>(
    private val dataSource: PagingDataSource<T, F>,
) {
    private fun logTag() = this::class.java.toString()

    /**
     * Running total of items received; while it is zero, every request is treated as a refresh.
     */
    private var loadedCount = 0
    private val items: MutableList<T> = mutableListOf()
    /**
     * The itemId of the last item in the most recent non-empty list, sent as afterId on the next
     * append.
     */
    private var afterId = ""

    fun loadData(
        pagingConfig: PagingConfig,
        loadType: LoadType,
        params: F,
    ): Flow<LoadResult<T>> {

        Log.d(logTag(), "loadNotifications loadType: ${loadType.name}")

        val first = flow<PagingNetworkRequest?> {

            // For example, a first call with APPEND still becomes REFRESH because nothing is
            // loaded yet, so it uses initialLoadSize and an empty cursor.
            val type = if (loadedCount == 0) LoadType.REFRESH else loadType

            val limit: Int
            var afterId: String

            if (type == LoadType.REFRESH) {
                limit = pagingConfig.initialLoadSize
                afterId = ""
            } else {
                afterId = this@PagingInteractor.afterId
                Log.d(logTag(), "buildPagingRequest: afterId: $afterId")
                limit = pagingConfig.pageSize
            }

            // A refresh restarts the count so that the new first page is counted from zero.
            if (type == LoadType.REFRESH) {
                loadedCount = 0
            }

            if (type == LoadType.APPEND && afterId.isEmpty()) {
                emit(null)
            }

            emit(
                PagingNetworkRequest(
                    limit = limit,
                    afterId = afterId,
                    loadType = type,
                )

            )
        }

        return first
            .transformLatest { request ->

                Log.d(logTag(), "loadNotifications: request after id: ${request?.afterId}")

                // A null request produces no load and no page for that emission.
                if (request == null) {
                    return@transformLatest
                }

                // The data source works with the generic params type
                @Suppress("UNCHECKED_CAST")
                if (request.loadType == LoadType.REFRESH) {
                    emitAll(dataSource.loadFirstPage(request.limit, request.afterId, params as F))

                } else {
                    emitAll(dataSource.loadNextPage(request.limit, request.afterId, params as F))

                }
            }
            .onEach { items ->
                loadedCount += items.size

                // The cursor moves only on a non-empty list, so an empty page keeps the previous
                // afterId; after items a, b and c, the next append starts after c.
                if (items.isNotEmpty()) {
                    afterId = items.lastOrNull()!!.itemId
                }
            }
            .map<List<T>, LoadResult<T>> { list ->

                if (list.isEmpty()) {
                    val id = loadedCount
                }
                // Each list is tagged with the loadType the caller passed, not the effective type
                // chosen above.
                LoadResult.Page(
                    data =  list,
                    loadType = loadType,
                )
            }
            .onStart {
                // A Loaded result with null data comes first, when collection starts, before any
                // page.
                emit(
                    LoadResult.Loaded(
                        data =  null,
                        loadType = loadType,
                    )
                )
            }
            .catch { err ->

                emit(
                    LoadResult.Error(
                        err,
                        loadType,
                        null,
                    )
                )
            }
    }

    /**
     * One page request: its size, its cursor and the effective load type.
     */
    private data class PagingNetworkRequest(
        val limit: Int,
        val afterId: String,
        val loadType: LoadType,
    )

}
