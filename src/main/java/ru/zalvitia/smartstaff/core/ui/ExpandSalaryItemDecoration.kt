package ru.zalvitia.smartstaff.core.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gives the last row a bottom space of the list's height while a row expands, so even the last
 * row can be scrolled to the top of the list.
 */
class ExpandSalaryItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position == state.itemCount - 1) {
            outRect.bottom = parent.height
        }
    }
}
