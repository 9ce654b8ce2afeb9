/*
 * Sets only a bottom offset, looked up first by the holder's view type and then by the next item's
 * type. For example, {1: {2: 24}} puts 24 px below a type 1 item followed by a type 2 item.
 */
package ru.zalvitia.smartstaff.core.ui.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewTypeSpacingDecoration(private val spacingByType: Map<Int, Map<Int, Int>>) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val holder = parent.getChildViewHolder(view)
        (holder as? NextViewTypeProvider)
            ?.nextViewType?.let { nextViewType ->
                spacingByType[holder.itemViewType]
                    ?.get(nextViewType)
                    ?.let { outRect[0, 0, 0] = it }
            }
    }
}
