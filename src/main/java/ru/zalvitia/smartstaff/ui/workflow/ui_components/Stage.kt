/*
 * Describes a workflow form component whose value is a list of stage items and shows that list as
 * a scrolling list. The component passes VIEW_TYPE_STAGE to NewUiComponent so the matching view
 * holder is used. deepCopy rebuilds it from untyped values and reattaches the workflow contract.
 * The nested view holder sets up its RecyclerView, adapter and decoration once. Each bind then
 * pushes the component's value list into that adapter.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.databinding.ItemUicomponentStageBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowStageValueItem
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.ProgressItemDecoration
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings
import ru.zalvitia.smartstaff.ui.workflow.ui_components.stage.StageAdapter
import androidx.viewbinding.ViewBindings

data class Stage(
    override val value: List<WorkflowStageValueItem>,
    override val id: String,
    override val appearance: UiComponentAppearance?,
    override val formatter: UiComponentFormatter?,
    override val nestedForm: WorkflowNestedForm?,
    override val title: String?,
    override val hint: String?,
    override val imageDrawable: Int?,
    override val imageUrl: String?,
    override val isRequired: Boolean,
    override val actions: List<WorkflowActionPresentationModel>?,
    override val isVisible: Boolean,
    override val isEnabled: Boolean,
    override val settings: UiComponentSettings?,
    override val version: Double?
) : NewUiComponent<List<WorkflowStageValueItem>>(
    value, id, appearance, formatter, title, hint,
    imageDrawable, imageUrl, isRequired, actions,
    isVisible, isEnabled, VIEW_TYPE_STAGE, nestedForm, settings, version
) {
    /**
     * The value is cast without a check, so a non-list value throws ClassCastException. List
     * elements are not checked at this point. Because formatter is not a parameter, the copy keeps
     * this instance's formatter.
     */
    override fun deepCopy(
        value: Any?,
        id: String,
        appearance: UiComponentAppearance?,
        nestedForm: WorkflowNestedForm?,
        title: String?,
        hint: String?,
        imageDrawable: Int?,
        imageUrl: String?,
        isRequired: Boolean,
        actions: List<WorkflowActionPresentationModel>?,
        isVisible: Boolean,
        isEnabled: Boolean,
        settings: UiComponentSettings?,
        version: Double?,
        workflowContract: IWorkflowContract<Any>?
    ): NewUiComponent<List<WorkflowStageValueItem>> =
        copy(
            value = value as List<WorkflowStageValueItem>,
            id = id,
            appearance = appearance,
            formatter = formatter,
            nestedForm = nestedForm,
            title = title,
            hint = hint,
            imageDrawable = imageDrawable,
            imageUrl = imageUrl,
            isRequired = isRequired,
            actions = actions,
            isVisible = isVisible,
            isEnabled = isEnabled,
            settings = settings,
            version = version,
        ).apply {
            // iWorkflowContract is not a constructor property of Stage, so copy() does not carry
            // it over. It has to be set on the new instance here.
            this@apply.iWorkflowContract = workflowContract
        }

    /**
     * The base holder inflates the given layoutId into the parent, and the init block below reads
     * that inflated itemView.
     */
    class StageUiComponentViewHolder(
        parent: ViewGroup,
    ) : NewUiComponentViewHolder<Stage>(
        parent = parent,
        layoutId = R.layout.item_uicomponent_stage
    ) {

        private val binding: ItemUicomponentStageBinding
        private val adapter: StageAdapter

        init {
            // Binds the layout: the stage list must be present in the item view
            val stageRv = ViewBindings.findChildViewById<View>(itemView, R.id.stage_rv) as RecyclerView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + itemView.resources.getResourceName(R.id.stage_rv)
                )
            // Assumes the layout's root view is a LinearLayout; any other root throws
            // ClassCastException.
            val root = itemView as LinearLayout
            binding = ItemUicomponentStageBinding(root, stageRv)
            adapter = StageAdapter()
            stageRv.run {
                // Inside run, a bare adapter would mean the RecyclerView's own property, so the
                // qualified this selects the holder's field.
                adapter = this@StageUiComponentViewHolder.adapter
                // Added only once at construction, so rebinding a recycled holder does not stack
                // decorations.
                addItemDecoration(ProgressItemDecoration(root.context))
            }
        }

        override fun bind(newUiComponent: Stage, isDividerVisible: Boolean) {
            // Each bind replaces the shown list with the component's current value. Only the value
            // is read from the component.
            adapter.submitList(newUiComponent.value)
        }
    }
}
