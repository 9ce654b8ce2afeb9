/*
 * Binds a command group's name into a group row, which has no click handling of its own.
 */
package ru.zalvitia.smartstaff.ui.dss.commands.adapters

import androidx.recyclerview.widget.RecyclerView
import app.binding.DssGroupBinding
import ru.zalvitia.smartstaff.ui.dss.commands.models.CmdItem

/**
 * view holder, для группы команд
 */
class DssGroupViewHolder(private val binding: DssGroupBinding) :
    RecyclerView.ViewHolder(binding.rootView) {
    fun bind(group: CmdItem.Grp) {
        binding.itemsText.text = group.name
    }
}
