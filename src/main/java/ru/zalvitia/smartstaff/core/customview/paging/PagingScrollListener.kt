/*
 * Serves two roles depending on the kind of target. apply invokes the target as a one-argument
 * function and casts the result to r_2. a wires a PagingRecyclerView's scroll listener to the
 * emitter. A target of the other kind fails the cast with ClassCastException.
 */
package ru.zalvitia.smartstaff.core.customview.paging

import androidx.recyclerview.widget.LinearLayoutManager

import reactive.single.f_2
import reactive.single.g_2
import reactive.single.r_2
import ph.h_2

// Holds either the recycler view whose scrolling is observed or a mapping function.
internal class PagingScrollListener constructor(private val target: Any) :
    h_2<Any?, r_2<*>>, g_2<Int> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any?): r_2<*> {
        val function = target as (Any?) -> Any?
        return function.invoke(t) as r_2<*>
    }

    override fun a(emitter: f_2<Int>) {
        val recyclerView = target as PagingRecyclerView
        val listener = PagingRecyclerView.ScrollListener(
            recyclerView,
            emitter,
        )
        // Kept on the view so that PendingCallbackCleaner can later pass it to i0 and clear the
        // field.
        recyclerView.scrollListener = listener
        recyclerView.i(listener)

        val position =
            (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
                ?: -1
        emitter.d(position)
    }
}
