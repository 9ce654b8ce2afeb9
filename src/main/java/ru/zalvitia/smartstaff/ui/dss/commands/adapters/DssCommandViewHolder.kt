/*
 * Holds one command row, showing the command's name and reporting the last bound command when its
 * second text is tapped.
 */
package ru.zalvitia.smartstaff.ui.dss.commands.adapters

import androidx.recyclerview.widget.RecyclerView
import app.binding.TwoTextBinding
import ru.zalvitia.smartstaff.ui.dss.commands.models.CmdItem

class DssCommandViewHolder(
    private val binding: TwoTextBinding,
    private val onCommandClickListener: ((CmdItem.Cmd) -> Unit),
) : RecyclerView.ViewHolder(binding.rootView) {

    private var item: CmdItem.Cmd? = null

    /**
     * The listener is set once but reads item at click time, so a recycled holder reports whatever
     * was bound last; before the first bind, a tap does nothing.
     */
    init {
        binding.secondText.setOnClickListener {
            item?.run(onCommandClickListener)
        }
    }

    fun bind(command: CmdItem.Cmd) {
        item = command
        binding.secondText.text = command.name
    }
}
