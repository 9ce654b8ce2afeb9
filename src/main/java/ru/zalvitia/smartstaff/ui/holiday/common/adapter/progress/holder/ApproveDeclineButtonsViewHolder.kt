/*
 * Binds the bulk decision row of a plan. Its visibility comes from the model, and each button
 * calls the matching lambda of the model.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.holder

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.ItemHolidayPlanDecisionButtonsBinding
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.DecisionButtonsPresentationModel

/** "Approve all" and "Decline all" for a plan's holidays. */
class ApproveDeclineButtonsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding = ItemHolidayPlanDecisionButtonsBinding.bind(view)

    fun bind(item: DecisionButtonsPresentationModel, nextViewType: Int?) = with(binding) {
        // isVisible = false sets the root to GONE, so the row takes no space while the item stays
        // in the list.
        root.isVisible = item.isVisible
        // Listeners are replaced on every bind, so a recycled holder calls the current model's
        // lambdas.
        approveAllButton.setOnClickListener { item.onApproveAllClick() }
        declineAllButton.setOnClickListener { item.onDeclineAllClick() }
    }
}
