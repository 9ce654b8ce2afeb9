/*
 * Decides whether a view appears by laying out a list row off-screen at a given width and checking
 * whether the last line of its textHead is cut short.
 */
package ru.zalvitia.smartstaff.ui.colleagues.adapters

import android.view.View
import android.widget.TextView
import ru.zalvitia.smartstaff.R

// Shows this view only if the item's header text gets ellipsized at the given width
internal fun View.updateVisibility(itemView: View, itemViewWidth: Int) {
    visibility = View.GONE
    // Exact width with unbounded height lets the text take as many lines as it needs.
    itemView.measure(
        View.MeasureSpec.makeMeasureSpec(itemViewWidth, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
    )
    // Layout creates textHead's text layout, which is null before this.
    itemView.layout(0, 0, itemView.measuredWidth, itemView.measuredHeight)
    val textHead = itemView.findViewById<TextView>(R.id.textHead)
    val textLayout = textHead.layout
    // Only the last line is checked, since earlier lines wrap instead of being cut.
    val hasEllipsis = textLayout != null && textLayout.lineCount > 0 && textLayout.getEllipsisCount(textLayout.lineCount - 1) > 0
    visibility = if (hasEllipsis) View.VISIBLE else View.GONE
}
