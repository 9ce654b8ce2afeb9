/*
 * Shows a mixed list of command groups and commands in a RecyclerView, picking a layout for each
 * item's type and binding it through a matching view holder. The click callback given to the
 * adapter is handed to every command holder it creates, so group rows never report clicks.
 */
package ru.zalvitia.smartstaff.ui.dss.commands.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.TwoTextBinding
import app.binding.DssGroupBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.ui.dss.commands.models.CmdItem
import ru.zalvitia.smartstaff.utils.EqualityDiffCallback

class DssAdapter(private val onCommandClickListener: (CmdItem.Cmd) -> Unit) :
    ListAdapter<CmdItem, RecyclerView.ViewHolder>(EqualityDiffCallback()) {

    /**
     * The layout resource id is used as the view type, so onCreateViewHolder must switch on the
     * same two ids; an item that is neither Grp nor Cmd throws here before any holder is made.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is CmdItem.Grp -> R.layout.dss_group_item
            is CmdItem.Cmd -> R.layout.dss_command_item
            else -> throw IllegalStateException("Illegal view type")
        }
    }

    /**
     * The casts hold because getItemViewType mapped this item's type to the layout that produced
     * this holder, so a Grp always meets a DssGroupViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is CmdItem.Grp -> (holder as DssGroupViewHolder).bind(item)
            is CmdItem.Cmd -> (holder as DssCommandViewHolder).bind(item)
            else -> throw RuntimeException("Illegal item type")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.dss_command_item -> {
                val binding: TwoTextBinding = parent.inflateBinding(TwoTextBinding::inflate)
                // Every command holder shares the one adapter-level callback, fixed at creation,
                // so rebinding only changes which command it reports.
                DssCommandViewHolder(binding, onCommandClickListener)
            }

            R.layout.dss_group_item -> {
                val binding: DssGroupBinding = parent.inflateBinding(DssGroupBinding::inflate)
                DssGroupViewHolder(binding)
            }

            else -> throw RuntimeException("Illegal view type")
        }
    }
}
