/*
 * Keeps a RecyclerView adapter's list in step with the lists pushed through dispatchUpdates. Each
 * list goes into a state flow. Its collector, started on attach, computes a DiffUtil result on a
 * background dispatcher. On the main thread it then swaps the backing list, dispatches the
 * changes, may scroll to the end and runs the latest commit callback. A newer list cancels a diff
 * that is still running, and detaching cancels the collector.
 */
package ru.zalvitia.smartstaff.core.customview.paging.flow

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.core.customview.paging.FooterItem
import ru.zalvitia.smartstaff.core.customview.paging.LoadingItem
import ru.zalvitia.smartstaff.core.customview.paging.PagingDiffCallback
import ru.zalvitia.smartstaff.core.utils.logError

abstract class PagingFlowRecyclerAdapter<VH : RecyclerView.ViewHolder, T : DiffableItem>(
    private val headerItemsCount: Int = 0,
) : RecyclerView.Adapter<VH>(){

    /**
     * Diffs run off the main thread; onDetachedFromRecyclerView cancels this scope's work.
     */
    private val pagingScope = CoroutineScope(Job() + Dispatchers.Default)

    private var backingItems: List<T> = mutableListOf()
    private var commitCallback: (() -> Unit)? = null

    open val currentItemCount: Int
        get() = items.size

    /**
     * Returns a fresh copy on every read, so callers cannot change the backing list; the diff uses
     * such a copy as its old list.
     */
    val items: List<T>
        get() = backingItems.toMutableList()

    private var layoutManager: LinearLayoutManager? = null
    private var parentRecyclerView: RecyclerView? = null

    /**
     * Starts empty. Because it is a state flow, a list equal to the current value is skipped, so
     * that list triggers no diff and no callback.
     */
    private val newItemsFlow = MutableStateFlow<List<T>>(emptyList())

    private fun applyListChanges(diffResult: DiffUtil.DiffResult, list: List<T>) {
        backingItems = list.toMutableList()
        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(this))
    }

    private fun scrollToEndIfLastPositionReached(
        oldItems: List<T>,
        newItems: List<T>,
        lastVisiblePosition: Int?,
    ) {
        val isLastVisibleItemLoadingItem =
            oldItems.getOrNull(lastVisiblePosition ?: -1) is LoadingItem
        val isLastNewItemFooterItem = newItems.lastOrNull() is FooterItem
        // Example: with headerItemsCount 1, old list [H, A, B, Loading] with Loading last visible
        // at 3, and new list [H, A, B, C, Footer], the 3 content items exceed 1, so the view
        // scrolls to position 4.
        val shouldScrollDown =
            isLastVisibleItemLoadingItem && isLastNewItemFooterItem && oldItems.filterNot { it is LoadingItem || it is FooterItem }.size > headerItemsCount
        if (shouldScrollDown) {
            parentRecyclerView?.scrollToPosition(newItems.size - 1)
        }
    }

    private fun subscribeCalculateDiffResult() {
        newItemsFlow
            .transformLatest { newData ->
                val diffData = DiffUtil.calculateDiff(
                    PagingDiffCallback(
                        oldList = items,
                        newList = newData
                    ), true
                )

                emit(diffData to newData)
            }
            .flowOn(Dispatchers.Default)
            .onEach { (diffResult, newItems) ->
                val oldItems = ArrayList(items)
                val lastVisiblePosition = layoutManager?.findLastVisibleItemPosition()
                applyListChanges(diffResult, newItems)
                scrollToEndIfLastPositionReached(
                    oldItems = oldItems,
                    newItems = newItems,
                    lastVisiblePosition = lastVisiblePosition
                )
                // Reads the field at this point, so the callback from the most recent
                // dispatchUpdates call is the one that runs.
                commitCallback?.invoke()
            }.flowOn(Dispatchers.Main)
            .catch { ex ->
                logError(this, ex)
            }
            .launchIn(pagingScope)
    }

    fun dispatchUpdates(
        newItems: List<T>,
        commitCallback: (() -> Unit)? = null
    ) {
        newItemsFlow.value = newItems
        this.commitCallback = commitCallback
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        parentRecyclerView = recyclerView
        subscribeCalculateDiffResult()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Cancels only the child jobs, which keeps the scope usable for a later attach.
        pagingScope.coroutineContext.cancelChildren()
    }
}
