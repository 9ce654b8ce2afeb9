/*
 * Turns a lambda that receives the RecyclerView into an OnScrollListener that is called on every
 * scroll.
 */
package ru.zalvitia.smartstaff.utils

import androidx.recyclerview.widget.RecyclerView

class ScrollListener(val onScrolledCallback: RecyclerView.(dx: Int, dy: Int) -> Unit):
    RecyclerView.OnScrollListener() {

    /**
     * Only scroll offsets are passed on; scroll state changes are not handled.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        recyclerView.onScrolledCallback(dx, dy)
    }
}
