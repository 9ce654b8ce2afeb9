/*
 * Describes a workflow form field whose value is one string picked from availableValues, and
 * renders it as a row of checkable chips. deepCopy rebuilds the field through the data-class copy
 * and re-attaches the workflow contract. The view holder rebuilds the chips on each bind and sends
 * a tapped option to that contract as the produced value.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.view.ViewGroup
import androidx.core.view.isVisible
import app.binding.SelectBlockBinding
import com.google.android.material.chip.Chip
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings

/**
 * A single choice among availableValues, shown as chips. The value is the chosen string.
 */
data class ChipGroup(
    override val value: String?,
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
    override val settings: UiComponentSettings? = null,
    val availableValues: List<String>,
    override val version: Double?
) : NewUiComponent<String>(
    value, id, appearance, formatter, title, hint, imageDrawable, imageUrl,
    isRequired, actions, isVisible, isEnabled, VIEW_TYPE_CHIP_GROUP, nestedForm, settings, version
) {

    /**
     * The fields that are not parameters, formatter and availableValues, are kept from this
     * instance. The value must be a String or null, or the cast throws. The contract is set after
     * copy() because copy() passes only constructor parameters.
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
    ): NewUiComponent<String> = copy(
        value = value as String?,
        id = id,
        appearance = appearance,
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
        version = version
    ).also { it.iWorkflowContract = workflowContract }

    class ChipGroupViewHolder(parent: ViewGroup) :
        NewUiComponentViewHolder<ChipGroup>(parent, R.layout.item_uicomponent_select_block) {

        private val binding = SelectBlockBinding.bind(itemView)

        override fun bind(newUiComponent: ChipGroup, isDividerVisible: Boolean) = with(binding) {
            vTitle.text = newUiComponent.getRequiredTitle(root.context)
            vHint.isVisible = !newUiComponent.hint.isNullOrBlank()
            vHint.text = newUiComponent.hint
            vChipsItems.isVisible = true
            // With single selection, the chip group unchecks the previous chip when another one is
            // checked.
            vChipsItems.isSingleSelection = true
            // The holder is recycled across components, so the chips from the previous bind are
            // removed before the new options are added.
            vChipsItems.removeAllViews()
            newUiComponent.availableValues.forEach { option ->
                vChipsItems.addView(Chip(root.context).apply {
                    text = option
                    isCheckable = true
                    // String equality decides which chip is checked. A null value, or a value that
                    // is not among the options, leaves no chip checked.
                    isChecked = option == newUiComponent.value
                    isEnabled = newUiComponent.isEnabled
                    // The tapped option itself is reported, not the chip's resulting checked
                    // state. With no contract attached, the tap is dropped.
                    setOnClickListener { newUiComponent.iWorkflowContract?.onValueProduced(option) }
                })
            }
        }
    }
}
