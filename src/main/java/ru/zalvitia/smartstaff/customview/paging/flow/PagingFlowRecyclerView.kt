/*
 * Turns the scroll position of this RecyclerView into a stream of paging load requests. Scroll
 * callbacks, plus one initial read of the last visible position, are emitted into a shared flow
 * that replays the latest value. getPagingListener drops repeated positions and passes each new
 * one through shouldLoadMore. It maps each position that passes to APPEND or REFRESH and records
 * it in lastRequest, which the next check reads. The scroll listener is attached when the returned
 * flow starts collecting and removed when collection ends.
 */
package ru.zalvitia.smartstaff.customview.paging.flow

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
import kotlin.math.absoluteValue
import ru.zalvitia.smartstaff.customview.paging.LoadType
import ru.zalvitia.smartstaff.customview.paging.PagingConfig

class PagingFlowRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle) {

    /**
     * SupervisorJob keeps one failed emit from cancelling the scope for later emits.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private var lastRequest: ItemsRequest? = null
    /**
     * replay = 1 lets a collector that subscribes after the initial emit still get the latest
     * position.
     */
    private val lastVisiblePositions = MutableSharedFlow<Int>(replay = 1)
    private var scrollListener: OnScrollListener? = null

    fun getPagingListener(pagingConfig: PagingConfig): Flow<LoadType> = getLastVisiblePositionFlowable()
        .distinctUntilChanged()
        .filter { shouldLoadMore(it, pagingConfig) }
        .map { resolveLoadType() }
        .onEach {
            // This runs after the filter, so lastRequest changes only when a load is actually
            // emitted.
            lastRequest = ItemsRequest(lastItem, System.currentTimeMillis())
        }

    /**
     * -1 when the adapter is not a PagingFlowRecyclerAdapter, which resolveLoadType then turns
     * into REFRESH.
     */
    private val currentItemCount: Int get() = (adapter as? PagingFlowRecyclerAdapter<*, *>)?.getCurrentItemCount() ?: -1
    private val lastItem get() = (adapter as? PagingFlowRecyclerAdapter<*, *>)?.items?.lastOrNull()

    // Loads only near the end of the list, when the last item changed since the previous request
    // and enough time has passed, and while the loaded items fill the expected size.
    private fun shouldLoadMore(position: Int, pagingConfig: PagingConfig) = currentItemCount.let {
        // With 20 items and loadOffset 5, positions 15 and above qualify; a negative result is
        // held at -1, so even NO_POSITION passes.
        val loadPosition = (it - pagingConfig.loadOffset).coerceAtLeast(-1)
        // No last item returns true at once and skips every other check.
        val itemsRequest = ItemsRequest(lastItem ?: return true, System.currentTimeMillis())
        // With no lastRequest the difference from Long.MAX_VALUE is huge, so the interval check
        // passes; with matchSize 20 and offset 5, at least 15 items must be loaded.
        position >= loadPosition &&
                !(lastRequest?.lastItem === itemsRequest.lastItem ||
                        (itemsRequest.timeMillis - (lastRequest?.timeMillis ?: Long.MAX_VALUE)).absoluteValue <
                        LOAD_MORE_MIN_INTERVAL_MILLIS) &&
                it >= pagingConfig.matchSize - pagingConfig.loadOffset
    }

    companion object {
        const val INITIAL_POSITION = 0

        private const val LOAD_MORE_MIN_INTERVAL_MILLIS = 500L

        private fun PagingFlowRecyclerView.resolveLoadType() =
            if (currentItemCount > 0) LoadType.APPEND else LoadType.REFRESH
    }

    data class ItemsRequest(
        val lastItem: Any?,
        val timeMillis: Long,
    )

    private fun getLastVisiblePositionFlowable(): Flow<Int> {
        val listener = object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lastVisiblePosition = when (val lm = layoutManager) {
                    is LinearLayoutManager -> lm.findLastVisibleItemPosition()
                    else -> NO_POSITION
                }

                scope.launch {
                    lastVisiblePositions.emit(lastVisiblePosition)
                }
            }
        }

        scrollListener = listener

        /**
         * Seeding the current position lets a load start without any scroll.
         */
        val currentLastVisiblePosition = (layoutManager as? LinearLayoutManager)
            ?.findLastVisibleItemPosition()
            ?: RecyclerView.NO_POSITION

        scope.launch {
            lastVisiblePositions.emit(currentLastVisiblePosition)
        }

        return lastVisiblePositions.onStart { addOnScrollListener(listener) }.onCompletion {
            removeOnScrollListener(listener)
            // Clears the field only if no later call has stored a newer listener.
            if (scrollListener === listener) scrollListener = null
        }
    }
}
