/*
 * Shows ActionItem rows, diffing each submitted list with ActionItemDiffCallback and binding rows
 * through ActionItemViewHolder.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.models.ActionItem

class ActionItemsAdapter(
    val onItemClick: () -> Unit = { }
) : ListAdapter<ActionItem, ActionItemViewHolder>(ActionItemDiffCallback()) {

    // Every row gets the same onItemClick with no arguments, so the callback cannot tell which row
    // was tapped.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionItemViewHolder {
        return ActionItemViewHolder.create(parent, onItemClick)
    }

    override fun onBindViewHolder(holder: ActionItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

}
