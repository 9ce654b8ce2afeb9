/*
 * Claims touches in a strip at the top of the list as tall as headerHeight. Each such event is
 * forwarded to the header view, and on ACTION_DOWN the header's position goes to the click
 * listener when it is not NO_POSITION. Returning true keeps these events away from the list's
 * children.
 */
package ru.zalvitia.smartstaff.core.ui.itemdecoration

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class StickyHeaderTouchListener(
    private val stickyHeader: StickyHeaderItemDecoration
) : RecyclerView.OnItemTouchListener {
    override fun onInterceptTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent): Boolean {
        val pastStickyHeaderBounds: Boolean = motionEvent.y <= stickyHeader.headerHeight
        if (pastStickyHeaderBounds) {
            stickyHeader.headerView?.dispatchTouchEvent(motionEvent)
            if (motionEvent.action == MotionEvent.ACTION_DOWN && stickyHeader.headerPosition != RecyclerView.NO_POSITION) {
                // The click is reported on press, not on release.
                stickyHeader.headerClickListener?.onHeaderClicked(stickyHeader.headerPosition)
            }
        }
        return pastStickyHeaderBounds
    }

    override fun onTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
