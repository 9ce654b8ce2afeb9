/*
 * Holds a list of items and applies each new list to a RecyclerView by computing a DiffUtil diff
 * in the background. Callers pass new lists to dispatchUpdates, which writes them into a state
 * flow. While the adapter is attached, a collector turns each list into a diff, dropping
 * unfinished work when a newer list arrives. It then swaps the stored list, dispatches the diff
 * and may scroll to the end. Detaching cancels that collector, and attaching again starts a new
 * one.
 */
package ru.zalvitia.smartstaff.customview.paging.flow

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.core.ui.list.items.ListItem
import app.core.ui.list.items.PagingDiffUtilCallback
import app.core.ui.list.items.FooterItem
import app.core.ui.list.items.HeaderItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach

abstract class PagingFlowRecyclerAdapter<VH : RecyclerView.ViewHolder, T : ListItem>(
    private val headerItemsCount: Int = 0
) : RecyclerView.Adapter<VH>() {

    private var itemList = mutableListOf<T>()
    /**
     * Returns a copy, so the diff and callers read a snapshot rather than the live list.
     */
    val items: List<T> get() = itemList.toMutableList()

    private val pagingScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Being a StateFlow, it skips a list equal to the current one and keeps only the latest value,
     * so intermediate lists may never be diffed.
     */
    private val newItemsFlow = MutableStateFlow(listOf<T>())

    private var layoutManager: LinearLayoutManager? = null
    private var parentRecyclerView: RecyclerView? = null

    /** вызывается после того, как адаптер применил новые данные */
    private var commitCallback: (() -> Unit)? = null

    /**
     * The callback is stored on its own and runs after whichever list is applied next.
     */
    fun dispatchUpdates(newItems: List<T>, commitCallback: (() -> Unit)? = null) {
        newItemsFlow.value = newItems
        this.commitCallback = commitCallback
    }

    open fun getCurrentItemCount(): Int = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        parentRecyclerView = recyclerView
        subscribeCalculateDiffResult()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Cancels only the child collectors, which leaves the scope usable for the next attach.
        pagingScope.coroutineContext.cancelChildren()
    }

    private fun subscribeCalculateDiffResult() {
        newItemsFlow
            .mapLatest { newItemList ->
                val diff = PagingDiffUtilCallback(items, newItemList)
                // The diff is computed against a snapshot of the current items, with move
                // detection on.
                newItemList to DiffUtil.calculateDiff(diff, true)
            }
            .flowOn(Dispatchers.Default)
            .onEach { (newList, diff) ->
                val oldList = ArrayList(items)
                val lastVisibleItemPos = layoutManager?.findLastVisibleItemPosition()
                applyListChanges(diff, newList)
                scrollToEndIfLastPositionReached(
                    oldList = oldList,
                    newList = newList,
                    lastVisibleItemPos = lastVisibleItemPos
                )
                commitCallback?.invoke()
            }
            .flowOn(Dispatchers.Main)
            .catch { handleError(it) }
            .launchIn(pagingScope)
    }

    private fun applyListChanges(diff: DiffUtil.DiffResult, newList: List<T>) {
        // The list must be replaced before dispatchUpdatesTo, because the resulting notifications
        // make RecyclerView read the new items.
        itemList = newList.toMutableList()
        diff.dispatchUpdatesTo(this)
    }

    private fun scrollToEndIfLastPositionReached(
        oldList: List<T>,
        newList: List<T>,
        lastVisibleItemPos: Int?
    ) {
        // Without a LinearLayoutManager, or with a position of -1, this yields null, so no scroll
        // happens.
        val oldLastElement = oldList.getOrNull(lastVisibleItemPos ?: -1)
        val newLastElement = newList.lastOrNull()

        val shouldScroll =
            when {
                // Scrolls when the last visible row was a header and the new list ends with a
                // footer. For example, with headerItemsCount 2, an old list of header, three items
                // and footer gives 3 > 2 and scrolls, while one with two items does not.
                oldLastElement is HeaderItem && newLastElement is FooterItem -> {
                    // Скроллим только, если без header и footer в старом списке больше headerItemsCount элементов
                    val filteredList =
                        oldList.filterNot { it is HeaderItem || it is FooterItem }
                    filteredList.size > headerItemsCount
                }
                else -> false
            }

        if (shouldScroll) {
            parentRecyclerView?.scrollToPosition(newList.size - 1)
        }
    }
}
