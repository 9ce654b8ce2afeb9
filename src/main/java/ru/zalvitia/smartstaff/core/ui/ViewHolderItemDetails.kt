package ru.zalvitia.smartstaff.core.ui

import androidx.recyclerview.widget.RecyclerView
import z3.t

class ViewHolderItemDetails<K> (
    private val viewHolder: RecyclerView.ViewHolder,
    private val key: K
): t.a_2<K>() {
    /**
     * Position is read live from the holder; the key is fixed at construction.
     */
    override fun a(): Int = viewHolder.absoluteAdapterPosition
    override fun b(): K = key
}
