package ru.zalvitia.smartstaff.ui.holiday_details.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import ru.zalvitia.smartstaff.ui.holiday_details.models.ActionItem

/**
 * ListAdapter diffs submitted lists with ActionItemDiffCallback, so only changed rows are rebound.
 */
class ActionItemsAdapter : ListAdapter<ActionItem, ActionItemViewHolder>(ActionItemDiffCallback()) {
    override fun onBindViewHolder(holder: ActionItemViewHolder, position: Int) = holder.bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionItemViewHolder = ActionItemViewHolder.create(parent)
}
