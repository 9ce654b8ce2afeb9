/*
 * Keeps the adapter's item list in step with lists passed to dispatchUpdates. A list goes into
 * newItemsSubject, is debounced, diffed against the current items on a computation thread, then
 * applied on the main thread, which replaces items and notifies the adapter. The pipeline is only
 * built in onAttachedToRecyclerView, which also captures the recycler and layout manager used by
 * scrollToEndIfLastPositionReached.
 */
package ru.zalvitia.smartstaff.customview.paging

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.messaging.MessagingAnalytics

import f.h.b.b_2

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * The old list must hold more than headerItemsCount items that are neither HeaderItem nor
 * FooterItem before the end-of-list step acts.
 */
abstract class PagingRecyclerAdapter<VH : RecyclerView.ViewHolder, T : ListItem>(
  private val headerItemsCount: Int = 0
) : RecyclerView.Adapter<VH>() {

  private var compositeDisposable: CompositeDisposable = CompositeDisposable()
  private var commitCallback: (() -> Unit)? = null

  private var layoutManager: LinearLayoutManager? = null
  private var parentRecyclerView: RecyclerView? = null

  private var items: MutableList<T> = mutableListOf()
  private var newItemsSubject: b_2<List<T>> = b_2()

  /**
   * Items must be replaced before dispatchUpdatesTo, since its notifications make RecyclerView
   * bind from items.
   */
  private fun applyListChanges(diffResult: DiffUtil.DiffResult, list: List<T>) {
    items = list.toMutableList()
    diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(this))
  }

  /**
   * The callback is overwritten on each call, so after a debounced burst only the last caller's
   * callback runs.
   */
  fun dispatchUpdates(newItems: List<T>, commitCallback: (() -> Unit)? = null) {
    newItemsSubject.h(newItems)
    this.commitCallback = commitCallback
  }

  private fun scrollToEndIfLastPositionReached(
    oldItems: List<T>,
    updatedItems: List<T>,
    lastVisibleItemPosition: Int?
  ) {
    // A null position becomes -1, giving null and no action. Example: old [HeaderItem, A, B] with
    // position 0 visible, new list ending in FooterItem, headerItemsCount 0: two content items
    // exceed 0, so o0 gets the new last index.
    val listItem = oldItems.getOrNull(lastVisibleItemPosition ?: -1)

    val isLastPositionReached = listItem is HeaderItem && updatedItems.lastOrNull() is FooterItem

    val isEnoughItemsCount = oldItems.filterNot { it is HeaderItem || it is FooterItem }.size > headerItemsCount

    val isScrollEnabled = isLastPositionReached && isEnoughItemsCount
    if (isScrollEnabled) parentRecyclerView?.o0(updatedItems.size - 1)
  }

  private fun subscribeCalculateDiffResult() {
    compositeDisposable.j()
    compositeDisposable = CompositeDisposable()

    // Each attach builds a new CompositeDisposable and b_2, passing a non-null value taken from
    // the old b_2 to the new one.
    val pendingItems = newItemsSubject.B()
    newItemsSubject = b_2()
    pendingItems?.let { newItemsSubject.h(it) }
    // Debounce keeps only the last list of a 125 ms burst, switchMap drops a diff when a newer
    // list arrives, and onNext reads old items and the last visible position before applying the
    // change.
    newItemsSubject.
      hide().
      debounce(125, TimeUnit.MILLISECONDS).
      subscribeOn(Schedulers.computation()).
      switchMap { newItems ->
        Observable.create<Pair<DiffUtil.DiffResult, List<T>>> { emitter ->
          val diffResult = DiffUtil.calculateDiff(PagingDiffUtilCallback(getItems(), newItems), true)
          emitter.onNext(diffResult to newItems)
        }
      }.
      observeOn(AndroidSchedulers.mainThread()).
      subscribeBy(
        onError = { MessagingAnalytics.K1(this, it) },
        onNext = { (diffResult, updatedItems) ->
          val oldItems = items.toMutableList()

          val lastVisibleItemPosition = layoutManager?.findLastVisibleItemPosition()

          applyListChanges(diffResult, updatedItems)
          scrollToEndIfLastPositionReached(oldItems, updatedItems, lastVisibleItemPosition)
          commitCallback?.invoke()
        }
      ).also { compositeDisposable.add(it) }
  }

  fun getItems(): List<T> = items.toMutableList()

  open fun getCurrentItemCount(): Int = getItems().size

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    layoutManager = recyclerView.layoutManager as? LinearLayoutManager
    parentRecyclerView = recyclerView
    subscribeCalculateDiffResult()
  }

  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    super.onDetachedFromRecyclerView(recyclerView)
    compositeDisposable.d()
  }
}
