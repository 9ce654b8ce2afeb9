/*
 * Binds one quarter badge: the activated flag drives its look, and its text comes from the
 * quarter's string resource.
 */
package ru.zalvitia.smartstaff.ui.product_detail.adapters.product_charts

import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.BadgeStatefulBinding
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.product_detail.models.QuarterNumber

class ChooseQuarterViewHolder(
    private val binding: BadgeStatefulBinding,
    private val onQuarterClicked: ((QuarterNumber) -> Unit)?,
    private val onSwitchQuarter: ((QuarterNumber) -> Unit)?
) : RecyclerView.ViewHolder(binding.root) {

    private val resources = itemView.resources

    fun bind(quarter: QuarterNumber, isActivated: Boolean) {
        binding.apply {
            root.isActivated = isActivated
            termTextView.text = resources.getString(quarter.titleResId)
            // The listener is replaced on every bind, so a recycled holder reports the quarter it
            // shows now. The selection update runs first, so selectedQuarter is already current
            // when the external callback fires.
            itemView.setClickListenerWithFeedback {
                onQuarterClicked?.invoke(quarter)
                onSwitchQuarter?.invoke(quarter)
            }
        }
    }
}
