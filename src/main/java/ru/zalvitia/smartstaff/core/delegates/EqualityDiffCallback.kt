/*
 * Uses equals for both checks, so an edited item counts as a new one rather than changed.
 */
package ru.zalvitia.smartstaff.core.delegates

import androidx.recyclerview.widget.DiffUtil

class EqualityDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return oldItem == newItem
    }

}
