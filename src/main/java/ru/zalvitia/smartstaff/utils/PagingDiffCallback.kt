/*
 * DiffUtil callback that passes identity, content and payload checks on to the items through the
 * DiffableItem methods.
 */
package ru.zalvitia.smartstaff.utils

import androidx.recyclerview.widget.DiffUtil
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem

class PagingDiffCallback<T : DiffableItem> : DiffUtil.ItemCallback<T>() {

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean =
        oldItem.areItemsTheSame(newItem)

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean =
        oldItem.areContentsTheSame(newItem)

    /**
     * Both items are passed explicitly, so the payload logic does not depend on which item it is
     * called on.
     */
    override fun getChangePayload(oldItem: T, newItem: T): Any? =
        oldItem.getChangePayload(oldItem, newItem)
}
