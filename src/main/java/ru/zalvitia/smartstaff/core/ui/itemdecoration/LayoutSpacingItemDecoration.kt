package ru.zalvitia.smartstaff.core.ui.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing by item layout: adapters whose view type is the item's layout id get the offsets given
 * for that layout; other items get none.
 */
class LayoutSpacingItemDecoration(private val spacingByLayout: Map<Int, Rect>) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val viewType = parent.adapter?.getItemViewType(position) ?: return
        spacingByLayout[viewType]?.let { outRect.set(it) }
    }
}
