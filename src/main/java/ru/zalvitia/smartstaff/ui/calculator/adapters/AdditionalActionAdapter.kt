/*
 * Shows workflow actions as rows of titled text, with the model's diffUtil deciding which rows
 * change when a new list is submitted. Every bind, including rebinds of recycled holders, first
 * passes the row's text view and its action to the optional registration callback, then records
 * the action and sets the title. Without a callback, rows only show titles.
 */
package ru.zalvitia.smartstaff.ui.calculator.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.ItemAdditionalActionBinding
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel

class AdditionalActionAdapter(
        private val onActionRegistration: ((View, WorkflowActionPresentationModel) -> Unit)? = null,
) : ListAdapter<WorkflowActionPresentationModel, AdditionalActionAdapter.AdditionalActionViewHolder>(
    WorkflowActionPresentationModel.diffUtil
) {

    override fun onBindViewHolder(holder: AdditionalActionViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            AdditionalActionViewHolder(parent.inflateBinding(ItemAdditionalActionBinding::inflate))

    /**
     * Declared inner so that bind can reach the adapter's onActionRegistration.
     */
    inner class AdditionalActionViewHolder(private val binding: ItemAdditionalActionBinding) :
            RecyclerView.ViewHolder(binding.root) {

        private var action: WorkflowActionPresentationModel? = null

        fun bind(action: WorkflowActionPresentationModel) {
            onActionRegistration?.invoke(binding.tvAdditionalAction, action)
            this.action = action

            binding.tvAdditionalAction.text = action.title
        }
    }
}
