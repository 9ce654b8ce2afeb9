package ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.ItemActionStandardBinding
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.models.ActionItem

/**
 * The click callback takes no item, so every row reports the same click.
 */
class ActionItemViewHolder(
    private val binding: ItemActionStandardBinding,
    val onItemClick: () -> Unit = { }
) : RecyclerView.ViewHolder(binding.root) {
    
    // Captured once from the item view for string and color lookups.
    private val context = itemView.context
    
    init {
        binding.root.setClickListenerWithFeedback {
            onItemClick()
        }
    }

    // titlePayload, when present, fills the title's format argument. valueResId, when present,
    // formats valuePayload.
    fun bind(actionItem: ActionItem) {
        // Title with payload support
        actionItem.titlePayload?.let { item ->
            binding.standardTitleTextView.text = context.getString(actionItem.titleResId, item)
        } ?: run {
            binding.standardTitleTextView.text = context.getString(actionItem.titleResId)
        }
        
        // Value with payload support
        actionItem.valueResId?.let { item ->
            binding.numberTextView.text = context.getString(item, actionItem.valuePayload)
        } ?: run {
            // Without a format resource, valuePayload is shown as given.
            binding.numberTextView.text = actionItem.valuePayload
        }
        
        // Color
        val colorInt = context.getColor(actionItem.valueColorResId)
        // valueColorResId is a color resource, so it is resolved to an int first.
        binding.numberTextView.setTextColor(colorInt)
    }

    companion object {

        /**
         * Creates an instance of the class by inflating the required layout.
         *
         * @param parent The parent view group used to inflate the layout.
         * @param onItemClick Callback for item clicks.
         * @return An instance of the `ActionItemViewHolder` class.
         */
        fun create(
            parent: ViewGroup,
            onItemClick: () -> Unit = { }
        ) = ActionItemViewHolder(
            binding = parent.inflateBinding(ItemActionStandardBinding::inflate),
            onItemClick = onItemClick
        )

    }

}
