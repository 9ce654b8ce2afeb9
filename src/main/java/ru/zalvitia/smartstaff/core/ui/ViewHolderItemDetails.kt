/*
 * Selection details for one view holder: the position is read live from the holder, while the key
 * is stored and can be reassigned.
 */
package ru.zalvitia.smartstaff.core.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.selection.ItemDetailsLookup

class ViewHolderItemDetails<K> (
    private val viewHolder: RecyclerView.ViewHolder,
    var key: K
): ItemDetailsLookup.ItemDetails<K>() {
    override fun getPosition(): Int = viewHolder.absoluteAdapterPosition
    override fun getSelectionKey(): K = key
}
