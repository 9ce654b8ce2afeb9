/*
 * Tells ListAdapter how to diff ActionItem lists: items match by title resource, and a matched
 * item counts as unchanged only when the whole item is equal.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.adapters

import androidx.recyclerview.widget.DiffUtil

import ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.models.ActionItem

class ActionItemDiffCallback : DiffUtil.ItemCallback<ActionItem>() {

    override fun areItemsTheSame(oldItem: ActionItem, newItem: ActionItem): Boolean {
        return oldItem.titleResId == newItem.titleResId
    }

    override fun areContentsTheSame(oldItem: ActionItem, newItem: ActionItem): Boolean {
        return oldItem == newItem
    }

}
