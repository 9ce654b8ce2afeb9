/*
 * Shows a caller-filled list of ready-made views as RecyclerView items, each inside a fresh
 * full-size FrameLayout holder. Binding moves the view for that position into whichever holder is
 * bound, detaching it from any earlier container first.
 */
package app.pager

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

class ChildViewAdapter : RecyclerView.Adapter<ChildViewHolder>() {
    val childrenViews = ArrayList<View>()

    override fun getItemCount() = childrenViews.size

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) {
        val parent = holder.itemView as FrameLayout
        val childView = childrenViews[position]
        if (parent.childCount > 0) {
            parent.removeAllViews()
        }
        // A view can have only one parent, so addView would throw if it still sat in the holder it
        // was bound to before; the cast assumes that parent is a FrameLayout.
        if (childView.parent != null) {
            (childView.parent as FrameLayout).removeView(childView)
        }
        parent.addView(childView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {
        return ChildViewHolder(
            FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                isSaveEnabled = false
            }
        )
    }
}
