/*
 * Shows one filter chip with the bound model's text and checked state, and passes that model's id
 * to the adapter's callback when tapped.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.filter.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.TermBinding
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.filter.adapter.model.ChipPresentationModel

class ChipViewHolder(
    view: View,
    private val onItemClick: (itemId: String) -> Unit,
) : RecyclerView.ViewHolder(view) {

    private val binding = TermBinding.bind(view)
    /**
     * Stays null until the first bind, so a tap before then does nothing.
     */
    private var model: ChipPresentationModel? = null

    init {
        // The listener is set once per holder and reads model at click time, so a recycled holder
        // reports the id it was most recently bound to.
        binding.root.setClickListenerWithFeedback {
            model?.let { onItemClick.invoke(it.id) }
        }
    }

    fun bind(model: ChipPresentationModel) {
        this.model = model
        // A checked chip is marked by setting the root view activated.
        binding.root.isActivated = model.isChecked
        binding.term.text = model.text.resolve(binding.root.context)
    }
}
