/*
 * A RecyclerView that turns scrolling into page requests. getPagingListener registers an
 * InsertPositionObserver, which moves prefetchTriggerPosition as items are inserted. It then
 * listens for the last visible position on scroll, and each distinct position that passes
 * shouldRequestPage becomes REFRESH or APPEND. The last item and the time of each emitted request
 * are saved to throttle repeats. The adapter must be a PagingRecyclerAdapter for item counts,
 * triggers and throttling to use its data.
 */
package ru.zalvitia.smartstaff.core.customview.paging

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

import kotlin.math.abs

class PagingRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    internal var scrollListener: ScrollListener? = null

    private var prefetchTriggerPosition: Int = 0

    private var lastItemsRequest: ItemsRequest? = null

    /**
     * This is -1 when the adapter is not a PagingRecyclerAdapter, and loadTypeFor then returns
     * REFRESH.
     */
    private val currentItemCount: Int
        get() = (adapter as? PagingRecyclerAdapter<*, *>)?.itemCount ?: -1

    /**
     * Being a getter, each access builds a new Flowable. Subscribing adds a ScrollListener, and
     * completion, error or cancellation removes it. Backpressure keeps only the newest position.
     */
    private val lastVisiblePositionFlowable: Flowable<Int>
        get() = Flowable.create<Int>(
            { emitter -> ScrollListener(this, emitter).also {
                scrollListener = it
                addOnScrollListener(it) } },
            BackpressureStrategy.LATEST
        ).doFinally {
            scrollListener?.let { removeOnScrollListener(it) }
            scrollListener = null
        }

    private fun setupWatcherOnIncreaseList(pagingConfig: PagingConfig) {
        val pagingAdapter = adapter as? PagingRecyclerAdapter<*, *> ?: return

        pagingAdapter.registerAdapterDataObserver(InsertPositionObserver(pagingConfig, this))
    }

    fun getPagingListener(pagingConfig: PagingConfig): Flowable<LoadType> {
        setupWatcherOnIncreaseList(pagingConfig)

        return lastVisiblePositionFlowable.distinctUntilChanged()
            .filter { itemPosition -> shouldRequestPage(itemPosition, pagingConfig) }
            .map { loadTypeFor() }
            .doOnNext {
                val currentItem: Any? = (adapter as? PagingRecyclerAdapter<*, *>)?.items?.lastOrNull()
                lastItemsRequest = (currentItem to System.currentTimeMillis()).let {
                    ItemsRequest(
                        lastItem = it.first,
                        timeMillis = it.second
                    )
                }
            }
    }

    // A page is requested for an empty list, or once the trigger position is reached,
    // unless the same last item was already requested less than the delay ago
    private fun shouldRequestPage(
        currentPosition: Int,
        pagingConfig: PagingConfig
    ): Boolean {
        val currentCount = currentItemCount

        val currentPaginationTrigger: Any? =
            (adapter as? PagingRecyclerAdapter<*, *>)?.items?.lastOrNull()

        val currentTime = System.currentTimeMillis()

        val lastRequest = lastItemsRequest

        // The || operator binds looser than &&. With initialLoadSize 20 and prefetchDistance 5, at
        // least 15 items are needed. With trigger 15 and position 16, a request is refused if its
        // last item is the same instance and the previous request is only 200 ms old; it is
        // allowed again after 500 ms.
        return currentPaginationTrigger == null ||
            currentPosition >= prefetchTriggerPosition &&
            (lastRequest == null ||
                lastRequest.lastItem !== currentPaginationTrigger ||
                abs(lastRequest.timeMillis - currentTime) >=
                MINIMUM_PAGE_REQUEST_DELAY_MILLIS) &&
            currentCount >= pagingConfig.initialLoadSize - pagingConfig.prefetchDistance
    }

    private fun loadTypeFor() = if (currentItemCount > 0) LoadType.APPEND else LoadType.REFRESH

    private data class ItemsRequest(
        val lastItem: Any?,
        val timeMillis: Long
    )

    internal class ScrollListener(
        private val view: PagingRecyclerView,
        private val emitter: FlowableEmitter<Int>
    ) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The value is -1 when there is no layout manager or when it is not a
            // LinearLayoutManager.
            val value = view.layoutManager
                ?.let { layoutManager ->
                    when (layoutManager) {
                        is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
                        else -> DEFAULT_POSITION
                    }
                } ?: DEFAULT_POSITION

            emitter.onNext(value)
        }
    }

    internal class InsertPositionObserver(
        private val pagingConfig: PagingConfig,
        private val view: PagingRecyclerView
    ) : RecyclerView.AdapterDataObserver() {

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            // Example with pageSize 20 and prefetchDistance 5: inserting 20 items at 0 sets the
            // trigger to 15, and a following page at 20 sets it to 35. A single inserted row only
            // shifts the trigger by one.
            if (itemCount < pagingConfig.pageSize) {
                view.prefetchTriggerPosition = view.prefetchTriggerPosition + itemCount

                return
            }

            view.prefetchTriggerPosition = (positionStart + itemCount - pagingConfig.prefetchDistance)
                .coerceAtLeast(-1)
        }
    }

    companion object {

        private const val MINIMUM_PAGE_REQUEST_DELAY_MILLIS = 500L

        private const val DEFAULT_POSITION = -1
    }
}
