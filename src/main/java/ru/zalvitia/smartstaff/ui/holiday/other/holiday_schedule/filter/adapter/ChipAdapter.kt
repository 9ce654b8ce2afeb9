/*
 * Feeds filter chips into a RecyclerView. Each ChipPresentationModel is bound to a ChipViewHolder
 * inflated from the stateful badge layout. Every holder gets the same onItemClick callback, so a
 * tap reports the chip id back to whoever built the adapter.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.filter.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.filter.adapter.model.ChipPresentationModel
import ru.zalvitia.smartstaff.utils.EqualityDiffCallback

class ChipAdapter(
    private val onItemClick: (itemId: String) -> Unit,
) : ListAdapter<ChipPresentationModel, ChipViewHolder>(EqualityDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipViewHolder {
        return ChipViewHolder(parent.inflateLayout(R.layout.badge_stateful), onItemClick)
    }

    override fun onBindViewHolder(holder: ChipViewHolder, position: Int) {
        // getItem reads the list last passed to submitList; the holder keeps this model so later
        // taps report its id.
        holder.bind(getItem(position))
    }
}
