/*
 * Lays out a vertical list in reverse, so the last adapter item appears at the top. After each
 * standard layout pass it moves that item's top edge up to the top padding, but only when the item
 * is fully visible and its view type is in the given list.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.layoutmanager

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PinFirstTopItemLayoutManager(
    context: Context,
    private val pinnedItemViewTypes: List<Int>
) : LinearLayoutManager(context) {

    init {
        reverseLayout = true
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        // Runs after the superclass pass so that the adjusted child position replaces the one the
        // standard layout chose.
        pinToTop(state)
    }

    // With a reversed layout the last adapter item is shown at the top; keep it pinned to the top padding.
    private fun pinToTop(state: RecyclerView.State) {
        val position = findLastCompletelyVisibleItemPosition()
        // Acts only on the last adapter item: with 10 items the position must be 9, and a result
        // of -1 (no fully visible child) also returns here.
        if (position != state.itemCount - 1) {
            return
        }

        val firstChild: View = findViewByPosition(position) ?: return
        val viewType = getItemViewType(firstChild)
        if (!pinnedItemViewTypes.contains(viewType)) return
        // Keeps the child's left, right and bottom and moves only its top to paddingTop, so the
        // view is resized vertically rather than shifted.
        layoutDecoratedWithMargins(
            firstChild,
            firstChild.left,
            paddingTop,
            firstChild.right,
            firstChild.bottom
        )
    }
}
