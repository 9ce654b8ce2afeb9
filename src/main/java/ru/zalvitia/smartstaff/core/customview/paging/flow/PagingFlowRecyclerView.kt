/*
 * Turns scrolling into a flow of paging load requests. getPagingListener registers an adapter
 * observer that moves prefetchIndex forward as items are inserted. It then returns a flow of
 * last-visible positions, which a scroll listener feeds through a shared flow. Each distinct
 * position is checked by shouldLoadMore and mapped to REFRESH or APPEND, and each emitted load
 * records the current last item and time. The adapter must be set before getPagingListener is
 * called, or no observer is registered.
 */
package ru.zalvitia.smartstaff.core.customview.paging.flow

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.core.customview.paging.LoadType
import ru.zalvitia.smartstaff.core.customview.paging.LoadingItem
import ru.zalvitia.smartstaff.core.customview.paging.PagingConfig
import kotlin.math.abs
import kotlin.math.max

class PagingFlowRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Falls back to -1 when the adapter is not a PagingFlowRecyclerAdapter, so the minimum-amount
     * check in shouldLoadMore fails.
     */
    private val currentItemCount
        get() = (adapter as? PagingFlowRecyclerAdapter<*, *>)?.currentItemCount ?: DEFAULT_ITEM_COUNT

    private val lastItem
        get() = (adapter as? PagingFlowRecyclerAdapter<*, *>)?.items?.lastOrNull()

    /**
     * Compared by identity with the adapter's current last item, so repeat loads for the same tail
     * are suppressed.
     */
    private var lastItemRequest: ItemsRequest? = null

    private var scrollListener: OnScrollListener? = null

    private data class ItemsRequest(val lastItem: Any?, val timeMillis: Long)

    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * With replay of one, a collector that starts late still gets the latest position, including
     * the seed emitted below.
     */
    private val positionFlow = MutableSharedFlow<Int>(replay = 1)

    /**
     * Each call registers another ItemCountObserver and replaces scrollListener.
     */
    fun getPagingListener(pagingConfig: PagingConfig): Flow<LoadType> {
        observeIncreasingListState(pagingConfig)
        return getLastVisiblePositionFlowable().distinctUntilChanged()
            .filter { shouldLoadMore(it, pagingConfig) }
            .map { computeLoadType() }
            .onEach {
                val item = lastItem
                // Recorded after mapping, so the next position's filter sees this request.
                lastItemRequest = ItemsRequest(item, System.currentTimeMillis())
            }
    }

    private fun getLastVisiblePositionFlowable(): Flow<Int> {
        val listener = object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lastItem =
                    (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
                        ?: NO_POSITION
                // onScrolled cannot suspend, so the emit runs in a coroutine on the main scope.
                scope.launch { positionFlow.emit(lastItem) }
            }
        }
        scrollListener = listener
        val position = (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
            ?: NO_POSITION
        // Seeds the current position, so the check runs without any scroll. For example, an empty
        // list yields REFRESH at once.
        scope.launch { positionFlow.emit(position) }
        // The scroll listener is added when collection starts and removed when the collector stops
        // or is cancelled.
        return positionFlow.onStart { addOnScrollListener(listener) }.onCompletion {
            removeOnScrollListener(listener)
            if (scrollListener === listener) scrollListener = null
        }
    }

    /**
     * The last visible position must reach this index before an ordinary load is requested.
     */
    var prefetchIndex = START_POSITION

    private fun observeIncreasingListState(pagingConfig: PagingConfig) {
        val pagingFlowAdapter = this.adapter as? PagingFlowRecyclerAdapter<*, *> ?: return
        pagingFlowAdapter.registerAdapterDataObserver(
            ItemCountObserver(
                pagingConfig = pagingConfig, view = this
            )
        )
    }

    // Loads when the prefetch position is reached and the previous request was for another last item
    // and not too recent; an empty list or a lone loading item also triggers a load.
    private fun shouldLoadMore(currentPosition: Int, pagingConfig: PagingConfig): Boolean {
        val currentAmount = currentItemCount
        val lastItem = lastItem
        val requestTime = System.currentTimeMillis()
        val request = lastItemRequest
        return when {
            // A null last item means the list is empty or the adapter is not a paging adapter, so
            // a load is always requested.
            lastItem == null -> true
            // With initialLoadSize 20 and prefetchDistance 5, at least 15 items are needed. A
            // request for the same last item, or one within 500 ms of the last, is blocked.
            currentPosition >= prefetchIndex &&
                (request == null || (request.lastItem !== lastItem &&
                    abs(request.timeMillis - requestTime) >= TIME_INTERVAL_REPEAT_REQUEST_MILLIS)) &&
                currentAmount >= (pagingConfig.initialLoadSize - pagingConfig.prefetchDistance) -> true

            else -> currentItemCount == 1 && this.lastItem is LoadingItem
        }
    }

    private fun computeLoadType(): LoadType {
        // One item that is a LoadingItem gives REFRESH, while one ordinary item gives APPEND.
        return if (currentItemCount == 0 || (currentItemCount == LOADING_ONLY_ITEM_COUNT && lastItem is LoadingItem))
            LoadType.REFRESH
        else
            LoadType.APPEND
    }

    companion object {
        private const val DEFAULT_ITEM_COUNT = -1
        private const val START_POSITION = 0
        private const val LOADING_ONLY_ITEM_COUNT = 1
        private const val TIME_INTERVAL_REPEAT_REQUEST_MILLIS = 500L
    }

    class ItemCountObserver(
        private val pagingConfig: PagingConfig,
        private val view: PagingFlowRecyclerView
    ) : RecyclerView.AdapterDataObserver() {

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            with(pagingConfig) {
                // A short insert shifts the index by its count: 3 items move 10 to 13. A full page
                // of 20 inserted at 20, with prefetchDistance 5, sets it to 35.
                if (itemCount < pageSize) {
                    view.prefetchIndex += itemCount
                } else {
                    // The -1 floor keeps a page smaller than prefetchDistance from pushing the
                    // index further negative.
                    view.prefetchIndex = max(positionStart + itemCount - prefetchDistance, -1)
                }
            }
        }
    }
}
