/*
 * Feeds ActionItem lists to a RecyclerView, creating one ActionItemViewHolder per row and binding
 * it to the item at its position.
 */
package ru.zalvitia.smartstaff.ui.holiday_details.adapters

import ru.zalvitia.smartstaff.utils.EqualityDiffCallback
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import ru.zalvitia.smartstaff.ui.holiday_details.models.ActionItem

/**
 * ListAdapter diffs submitted lists with EqualityDiffCallback, so only changed rows are rebound.
 */
class ActionItemsAdapter : ListAdapter<ActionItem, ActionItemViewHolder>(EqualityDiffCallback()) {
    /**
     * getItem reads from the list most recently handed to submitList.
     */
    override fun onBindViewHolder(holder: ActionItemViewHolder, position: Int) = holder.bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionItemViewHolder = ActionItemViewHolder.create(parent)
}
