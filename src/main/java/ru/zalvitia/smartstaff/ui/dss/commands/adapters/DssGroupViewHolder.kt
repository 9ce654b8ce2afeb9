package ru.zalvitia.smartstaff.ui.dss.commands.adapters

import androidx.recyclerview.widget.RecyclerView
import app.binding.TwoTextBinding2
import ru.zalvitia.smartstaff.ui.dss.commands.models.CmdItem

/**
 * view holder, для группы команд
 */
class DssGroupViewHolder(private val binding: TwoTextBinding2) :
    RecyclerView.ViewHolder(binding.rootView) {
    /**
     * Shows only the group name. Group rows take no clicks.
     */
    fun bind(group: CmdItem.Grp) {
        binding.itemsText.text = group.name
    }
}
