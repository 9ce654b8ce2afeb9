/*
 * Shows event types as rows with a description and a selected marker, and passes taps to the
 * constructor callback. The adapter never changes isSelected itself, so a changed selection
 * appears only after updateEventTypes supplies the list again.
 */
package ru.zalvitia.smartstaff.ui.timesheet_new_event.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.ItemTimeSheetEventTypeBinding
import ru.zalvitia.smartstaff.ui.timesheet_new_event.models.EventTypePresentationModel

class EventTypeRecyclerAdapter(
	private val onEventTypeClick: (EventTypePresentationModel) -> Unit,
) :
	RecyclerView.Adapter<EventTypeRecyclerAdapter.EventTypeViewHolder>() {
	private var eventTypes: List<EventTypePresentationModel> = emptyList()

	fun updateEventTypes(eventTypes: List<EventTypePresentationModel>) {
		this.eventTypes = eventTypes
		// Redraws every row, since no diff between the old and new lists is computed.
		notifyDataSetChanged()
	}

	override fun getItemCount(): Int {
		return eventTypes.size
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventTypeViewHolder {
		val binding = parent.inflateBinding(ItemTimeSheetEventTypeBinding::inflate)
		return EventTypeViewHolder(binding, onEventTypeClick)
	}

	override fun onBindViewHolder(holder: EventTypeViewHolder, position: Int) {
		holder.bind(eventTypes[position])
	}

	class EventTypeViewHolder(
		private val binding: ItemTimeSheetEventTypeBinding,
		private val onEventTypeClick: (EventTypePresentationModel) -> Unit,
	) : RecyclerView.ViewHolder(binding.root) {
		fun bind(eventType: EventTypePresentationModel) {
			binding.descriptionTextView.text = eventType.description
			binding.checkBoxImageView.isSelected = eventType.isSelected

			// Set again on every bind because holders are reused for other positions; the lambda
			// captures this row's model.
			itemView.setClickListenerWithFeedback {
				onEventTypeClick(eventType)
			}
		}
	}
}
