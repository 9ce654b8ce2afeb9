/*
 * Wraps one item's FrameLayout; viewType names the single type, 0.
 */
package app.pager

import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

class ChildViewHolder(layout: FrameLayout) : RecyclerView.ViewHolder(layout) {
    companion object {
        const val viewType: Int = 0
    }
}
