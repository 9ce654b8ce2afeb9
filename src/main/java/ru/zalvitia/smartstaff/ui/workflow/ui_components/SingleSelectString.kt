/*
 * Shows one workflow field as a title, an optional hint and a tap-to-open list of options, and
 * reports the id of the option the user taps. The data class carries the field's values, and
 * deepCopy rebuilds it with new values and reattaches the workflow contract. The view holder keeps
 * the last bound component. Its listeners, wired once in init, talk to that component's contract,
 * and bind refreshes the texts and the option list from it.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.SelectBlockBinding
import ru.zalvitia.smartstaff.data.api.model.workflow.MultiSelectWorkflowValueObject
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings

/**
 * A single choice among the settings' availableValues, picked from a drop-down list. The value is
 * the id of the chosen option.
 */
data class SingleSelectString(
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
    override val settings: UiComponentSettings.SingleSelect?,
    override val version: Double?
) : NewUiComponent<String>(
    value, id, appearance, formatter, title, hint, imageDrawable, imageUrl,
    isRequired, actions, isVisible, isEnabled, VIEW_TYPE_SINGLE_SELECT_STRING, nestedForm, settings, version
) {

    /**
     * Goes through the data class copy, which only knows constructor properties, so
     * iWorkflowContract is set on the result afterwards. value must be a String or null, or the
     * cast throws ClassCastException. Settings of another kind quietly become null.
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
        settings = settings as? UiComponentSettings.SingleSelect,
        version = version
    ).also { it.iWorkflowContract = workflowContract }

    class SingleSelectStringUiComponentViewHolder(parent: ViewGroup) :
        NewUiComponentViewHolder<SingleSelectString>(parent, R.layout.item_uicomponent_select_block) {

        private val binding = SelectBlockBinding.bind(itemView)
        /**
         * Null until the first bind. The click handlers read it when an event fires, so after a
         * rebind they act on the new component.
         */
        private var singleSelect: SingleSelectString? = null
        /**
         * Tapping an option closes the menu and reports its id. The field's text changes only when
         * bind runs again, since only bind writes vItemsField.
         */
        private val adapter = PopupMultiSelect.PopupMultiSelectUiComponentItemAdapter { option, _ ->
            binding.vDropDownMenu.isVisible = false
            singleSelect?.iWorkflowContract?.onValueProduced(option.id)
        }

        init {
            binding.rvSelectBlock.layoutManager = LinearLayoutManager(itemView.context)
            binding.rvSelectBlock.adapter = adapter
            // Nothing happens while the component is disabled or not yet bound, because null is
            // not true. Otherwise onClicked is reported first and the menu flips between shown and
            // hidden.
            binding.vDropDownLayout.setClickListenerWithFeedback {
                if (singleSelect?.isEnabled == true) {
                    singleSelect?.iWorkflowContract?.onClicked()
                    binding.vDropDownMenu.isVisible = !binding.vDropDownMenu.isVisible
                }
            }
        }

        override fun bind(newUiComponent: SingleSelectString, isDividerVisible: Boolean) = with(binding) {
            singleSelect = newUiComponent
            vTitle.text = newUiComponent.getRequiredTitle(root.context)
            vHint.isVisible = !newUiComponent.hint.isNullOrBlank()
            vHint.text = newUiComponent.hint
            vDropDownLayout.isVisible = true
            // Without settings the list is empty, so no option can match.
            val options = newUiComponent.settings?.availableValues.orEmpty()
            val chosen = options.firstOrNull { it.id == newUiComponent.value }
            // Falls back from the chosen option's title to the placeholder, then to the raw value.
            // With value "x2", only option "x1" and placeholder "Choose", the field reads
            // "Choose"; with no placeholder it reads "x2".
            vItemsField.text = chosen?.title ?: newUiComponent.settings?.placeholder ?: newUiComponent.value
            // Marks as selected every option whose id equals value, so with a null or unmatched
            // value none is marked.
            adapter.submitList(options.map { it.deepCopy(isSelected = it.id == newUiComponent.value) as MultiSelectWorkflowValueObject })
        }
    }
}
