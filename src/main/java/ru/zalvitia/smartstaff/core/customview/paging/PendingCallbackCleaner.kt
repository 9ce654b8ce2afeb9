/*
 * Cleanup action: passes the view's stored scroll listener, if any, to i0, then clears the field.
 */
package ru.zalvitia.smartstaff.core.customview.paging

import ph.a_2

internal class PendingCallbackCleaner(
    private val recyclerView: PagingRecyclerView
) : a_2 {
    override fun run() {
        recyclerView.scrollListener?.let(recyclerView::i0)
        recyclerView.scrollListener = null
    }
}
