/*
 * Lists workflow stages, one row per item, with a title and an optional subtitle. Each holder
 * answers the progress decoration through ProgressDataProvider. The holder keeps the stage it last
 * bound, and its icon and tint are looked up from that stage's status each time they are read,
 * through the tables in the companion.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components.stage

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowStageValueItem
import ru.zalvitia.smartstaff.databinding.ItemWorkflowStageBinding
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.ProgressDataProvider

/**
 * The stages of a workflow request, one row each; the progress decoration draws each row's status
 * icon from its holder.
 */
class StageAdapter : ListAdapter<WorkflowStageValueItem, StageAdapter.StageViewHolder>(diffUtil) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StageViewHolder(parent.inflateLayout(R.layout.item_workflow_stage))

    override fun onBindViewHolder(holder: StageViewHolder, position: Int) = holder.bind(getItem(position))

    class StageViewHolder(view: View) : RecyclerView.ViewHolder(view), ProgressDataProvider {
        private val binding = ItemWorkflowStageBinding.bind(view)
        private var stage: WorkflowStageValueItem? = null

        // Read on every access, so it follows the latest bind. Before any bind the status is null
        // and the pending icon is used. requireNotNull throws if the drawable cannot be loaded.
        override val icon: Drawable
            get() = requireNotNull(ContextCompat.getDrawable(itemView.context, iconRes(stage?.status)))
        override val iconTint: Int
            get() = ContextCompat.getColor(itemView.context, tintRes(stage?.status))
        override val linePosition: Int get() = dpToPx(20)

        fun bind(stage: WorkflowStageValueItem) {
            this.stage = stage
            binding.tvTitle.text = stage.title
            // A null or blank subtitle hides the view; otherwise the subtitle is shown trimmed.
            binding.tvSubtitle.isVisible = !stage.subTitle.isNullOrBlank()
            binding.tvSubtitle.text = stage.subTitle?.trim()
        }
    }

    /**
     * Statuses are compared after uppercase(), so "Rejected" and "REJECTED" give the same icon and
     * tint. A null status falls to the else branch.
     */
    companion object {
        /** Status names as the holiday task progress uses them; others count as pending. */
        private fun iconRes(status: String?) = when (status?.uppercase()) {
            "APPROVED" -> R.drawable.ic_done_active
            "FAILED", "REJECTED" -> R.drawable.ic_24_cancel
            else -> R.drawable.ic_circle
        }

        private fun tintRes(status: String?) = when (status?.uppercase()) {
            "APPROVED" -> R.color.statusColorFillSuccess
            "FAILED", "REJECTED" -> R.color.statusColorFillNotify
            else -> R.color.contrastColorBlue40
        }

        /**
         * Stages are identified by title alone, so two stages sharing a title count as the same
         * item. Whether a row must be redrawn is decided by equals.
         */
        private val diffUtil = object : DiffUtil.ItemCallback<WorkflowStageValueItem>() {
            override fun areItemsTheSame(oldItem: WorkflowStageValueItem, newItem: WorkflowStageValueItem) =
                oldItem.title == newItem.title

            override fun areContentsTheSame(oldItem: WorkflowStageValueItem, newItem: WorkflowStageValueItem) =
                oldItem == newItem
        }
    }
}
