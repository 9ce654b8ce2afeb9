/*
 * Lists mention suggestions through ListAdapter, which diffs each submitted list with
 * IMentionGroupPresentationModel.diffUtil off the main thread. getItemViewType returns a layout
 * resource, and onCreateViewHolder inflates it directly. Only MentionGroupPresentationModel rows
 * are bound and made clickable.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.chat.topic.models.IMentionGroupPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic.models.MentionGroupPresentationModel

/** The mention suggestions above the message input; each item's layout is its view type. */
class MentionAdapter(
    private val onClick: (IMentionGroupPresentationModel) -> Unit,
) : ListAdapter<IMentionGroupPresentationModel, RecyclerView.ViewHolder>(IMentionGroupPresentationModel.diffUtil) {

    /**
     * The returned value must be a valid layout id, since onCreateViewHolder passes it straight to
     * inflate.
     */
    override fun getItemViewType(position: Int) = getItem(position).getItemViewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Other item types stay as inflated, with no text and no click; the safe calls skip
        // layouts that lack these views.
        if (item is MentionGroupPresentationModel) {
            holder.itemView.findViewById<TextView>(R.id.employeeName)?.text = item.name
            holder.itemView.findViewById<TextView>(R.id.employeeLogin)?.text = item.login
            holder.itemView.setOnClickListener { onClick(item) }
        }
    }

    companion object {
        fun provide(onClick: (IMentionGroupPresentationModel) -> Unit) =
            lazy(LazyThreadSafetyMode.NONE) { MentionAdapter(onClick) }
    }
}
