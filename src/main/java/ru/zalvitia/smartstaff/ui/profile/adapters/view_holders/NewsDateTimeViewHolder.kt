/*
 * Shows one date/time row in the profile news list: create inflates the row layout, and bind puts
 * the item's resource-built text into its second text view.
 */
package ru.zalvitia.smartstaff.ui.profile.adapters.view_holders

import android.view.ViewGroup
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.databinding.ItemNewsDateTimeBinding
import ru.zalvitia.smartstaff.ui.profile.models.NewsDateTimeItem

class NewsDateTimeViewHolder(
    private val binding: ItemNewsDateTimeBinding
) : BaseProfileViewHolder(binding.root) {

    /**
     * Read once per holder and reused on each bind.
     */
    private val resources = itemView.resources

    fun bind(item: NewsDateTimeItem) {
        binding.second.text = item.getText(resources)
    }

    companion object {
        fun create(parent: ViewGroup) = NewsDateTimeViewHolder(
            parent.inflateBinding(ItemNewsDateTimeBinding::inflate)
        )
    }
}
