/*
 * Reserves spacing on the left and right of every item and none above or below, because isVertical
 * is false. Neighbours therefore sit 2 × spacing apart: spacing 8 gives 16 px between items and 8
 * px at the edges.
 */
package ru.zalvitia.smartstaff.core.ui.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    private val isVertical = false

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = spacing
        if (isVertical) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(0, spacing, 0, spacing)
            } else {
                outRect.set(0, 0, 0, spacing)
            }
        } else {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(spacing, 0, spacing, 0)
            } else {
                outRect.set(spacing, 0, spacing, 0)
            }
        }
    }
}
