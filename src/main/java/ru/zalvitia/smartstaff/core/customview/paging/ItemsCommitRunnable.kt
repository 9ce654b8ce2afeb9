/*
 * Commits a new list to the adapter: it first asks the adapter whether to scroll to the end, using
 * the old items, the new items and the last visible position, then swaps in the list and runs any
 * commit callback.
 */
package ru.zalvitia.smartstaff.core.customview.paging

import androidx.recyclerview.widget.RecyclerView

internal class ItemsCommitRunnable<VH, T> constructor(
    private val adapter: PagingRecyclerAdapter<VH, T>,
    private val newItems: List<T>,
    private val lastVisiblePosition: Int?
) : Runnable where VH : RecyclerView.ViewHolder {
    override fun run() {
        adapter.scrollToEndIfLastPositionReached(
            adapter.items,
            newItems,
            lastVisiblePosition,
        )
        adapter.items = newItems
        adapter.getCommitCallback()?.invoke()
    }
}
