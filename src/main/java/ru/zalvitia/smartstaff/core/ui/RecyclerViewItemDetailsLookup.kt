/*
 * Finds selection details for a touch by locating the child view under it and asking its holder,
 * if the holder implements ItemDetailsProvider.
 */
package ru.zalvitia.smartstaff.core.ui

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.selection.ItemDetailsLookup

class RecyclerViewItemDetailsLookup<K>(
    private val recyclerView: RecyclerView,
): ItemDetailsLookup<K>() {
    override fun getItemDetails(e: MotionEvent): ItemDetailsLookup.ItemDetails<K>? {
        // A touch on empty space, or on a holder without that interface, gives null, which the
        // selection library treats as no item.
        val view = recyclerView.findChildViewUnder(e.x, e.y) ?: return null
        return (recyclerView.getChildViewHolder(view) as? ItemDetailsProvider<K>)?.itemDetails
    }
}
