/*
 * Supplies a DiffUtil callback that treats every old and new pair as the same item and compares
 * them only with equals.
 */
package ru.zalvitia.smartstaff.utils

import androidx.recyclerview.widget.DiffUtil

class EqualityDiffCallback<T : Any> : DiffUtil.ItemCallback<T>() {

    /**
     * Returning true means DiffUtil never detects moves or swaps between items; it only sees
     * content changes.
     */
    override fun areItemsTheSame(oldItem: T, newItem: T) = true

    override fun areContentsTheSame(oldItem: T, newItem: T) =
        oldItem == newItem
}
