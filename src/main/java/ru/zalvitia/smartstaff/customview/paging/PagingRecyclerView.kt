/*
 * Turns scroll positions of a RecyclerView backed by a PagingRecyclerAdapter into a stream of
 * page-load requests. A scroll listener feeds the last visible position into a Flowable, repeated
 * positions are dropped, isRequiredNewData decides whether a load is due, and each emitted
 * LoadType records lastRequest so the same request is not repeated within 500 ms.
 */
package ru.zalvitia.smartstaff.customview.paging

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

import kotlin.math.abs

class PagingRecyclerView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

  companion object {
    const val DEFAULT_POSITION = 0
  }

  data class ItemsRequest(val lastItem: Any?, val timeMillis: Long)

  private var scrollListener: OnScrollListener? = null
  private var lastRequest: ItemsRequest? = null

  private fun getCurrentItemCount(): Int {
    val adapter = adapter
    // Any other adapter yields -1, which makes createLoadType choose REFRESH.
    if (adapter !is PagingRecyclerAdapter<*, *>) return -1
    return adapter.getCurrentItemCount()
  }

  /**
   * The current position is emitted once on subscribe without waiting for a scroll; LATEST keeps
   * only the newest position when downstream lags, and doFinally removes the listener on cancel.
   */
  private fun getLastVisiblePositionFlowable(): Flowable<Int> = Flowable.create<Int>({ emitter ->
    scrollListener = object : OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val lastVisiblePosition = getLastVisiblePosition(layoutManager)
        emitter.onNext(lastVisiblePosition)
      }
    }

    scrollListener?.let(::addOnScrollListener)

    val lastVisiblePosition = getLastVisiblePosition(layoutManager)
    emitter.onNext(lastVisiblePosition)
  }, BackpressureStrategy.LATEST).
  doFinally {
    scrollListener?.let(::removeOnScrollListener)
    scrollListener = null
  }

  private fun findLastItem(): Any? {
    val adapter = adapter as? PagingRecyclerAdapter<*, *> ?: return null
    return adapter.getItems().lastOrNull()
  }

  // A new page is requested unless the same last item was already requested within 500 ms
  // or the current item count shows that the last page was incomplete.
  private fun isRequiredNewData(pagingConfig: PagingConfig, position: Int): Boolean {
    val currentItemsCount = getCurrentItemCount()
    // Example: pageSize 20, prefetchDistance 5, 20 items gives triggerPosition 15, so position 16
    // requests data; with 10 items, 10 < 15 marks an incomplete page. With no last item it always
    // requests.
    val triggerPosition = (currentItemsCount - pagingConfig.prefetchDistance).coerceAtLeast(-1)
    val lastItem = findLastItem()
    val currentTimeMillis = System.currentTimeMillis()
    return if (lastItem != null) {
      if (position >= triggerPosition) {
        val lastRequestIsSame = lastRequest !== null &&
          lastRequest!!.lastItem === lastItem &&
          (abs(lastRequest!!.timeMillis - currentTimeMillis) < 500)
        if (lastRequestIsSame || (currentItemsCount < pagingConfig.pageSize - pagingConfig.prefetchDistance)) false else true
      } else false
    } else true
  }

  /**
   * Position is unused; REFRESH is chosen only when the item count is zero or -1.
   */
  private fun createLoadType(position: Int) =
    when (getCurrentItemCount() > 0) {
      true -> LoadType.APPEND
      false -> LoadType.REFRESH
    }

  fun observeLoadTypes(pagingConfig: PagingConfig): Flowable<LoadType> =
    getLastVisiblePositionFlowable().
    distinctUntilChanged().
    filter { position: Int -> isRequiredNewData(pagingConfig, position) }.
    map { position -> createLoadType(position) }.
    doOnNext {
      lastRequest = ItemsRequest(
        lastItem = findLastItem(),
        timeMillis = System.currentTimeMillis()
      )
    }
}
