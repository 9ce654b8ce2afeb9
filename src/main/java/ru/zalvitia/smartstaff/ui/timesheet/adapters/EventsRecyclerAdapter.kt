/*
 * Shows a list of event strings in a RecyclerView, one text row per string, and replaces the whole
 * list through updateEvents.
 */
package ru.zalvitia.smartstaff.ui.timesheet.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.databinding.ItemTimeSheetEventBinding

class EventsRecyclerAdapter : RecyclerView.Adapter<EventsRecyclerAdapter.EventsViewHolder>() {

    private var events: List<String> = emptyList()

    override fun getItemCount(): Int = events.size

    /**
     * The caller's list reference is kept as it is, and every row is redrawn because no diff is
     * computed.
     */
    fun updateEvents(events: List<String>) {
        this.events = events
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: EventsViewHolder, position: Int) {
        // position stays below events.size because getItemCount reads the same list.
        holder.bind(events[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventsViewHolder {
        val binding = parent.inflateBinding(ItemTimeSheetEventBinding::inflate)
        return EventsViewHolder(binding)
    }

    class EventsViewHolder(private val binding: ItemTimeSheetEventBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(event: String) {
            binding.descriptionTextView.text = event
        }
    }
}
