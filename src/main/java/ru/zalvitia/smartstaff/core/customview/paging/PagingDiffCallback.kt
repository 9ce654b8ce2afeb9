/*
 * DiffUtil callback over two DiffableItem lists that hands each comparison to the old item. The
 * identity, content and payload checks all call methods on the element at oldItemPosition and pass
 * it the element at newItemPosition. For payloads, the old element is also passed as the first
 * argument.
 */
package ru.zalvitia.smartstaff.core.customview.paging

import androidx.recyclerview.widget.DiffUtil

class PagingDiffCallback(
    private val oldList: List<DiffableItem>,
    private val newList: List<DiffableItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean = oldList[oldItemPosition].areItemsTheSame(newList[newItemPosition])

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean = oldList[oldItemPosition].areContentsTheSame(newList[newItemPosition])

    override fun getChangePayload(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Any? = oldList[oldItemPosition].getChangePayload(oldList[oldItemPosition], newList[newItemPosition])
}
