/*
 * A boolean workflow UI component, held as an immutable data class that hands all its fields to
 * NewUiComponent with the switch view type. It comes with a view holder that shows it as a title
 * text next to a switch. deepCopy rebuilds the component through copy and then reattaches the
 * workflow contract. The holder resolves its child views once, when it is constructed. bind stores
 * the current model, and both click listeners read that stored model to forward its first CHANGE
 * action to the contract.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import ru.zalvitia.smartstaff.databinding.ItemUicomponentCheckboxSwitchAppearanceBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.customview.custom_switch.SmartStaffSwitch
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings
import androidx.viewbinding.ViewBindings

data class Switch(
    override val value: Boolean,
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
    override val version: Double?,
) : NewUiComponent<Boolean>(
    value = value,
    id = id,
    appearance = appearance,
    formatter = formatter,
    title = title,
    hint = hint,
    imageDrawable = imageDrawable,
    imageUrl = imageUrl,
    isRequired = isRequired,
    actions = actions,
    isVisible = isVisible,
    isEnabled = isEnabled,
    viewType = VIEW_TYPE_SWITCH,
    nestedForm = nestedForm,
    settings = settings,
    version = version,
) {

    /**
     * Builds a new Switch from the given fields. The untyped value must be a Boolean: a null or
     * non-Boolean value makes the cast throw before any copy is made.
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
    ): NewUiComponent<Boolean> {
        return copy(
            value = value as Boolean,
            id = id,
            appearance = appearance,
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
            nestedForm = nestedForm
        ).apply {
            // iWorkflowContract is not a constructor parameter, so copy does not carry it over. It
            // is assigned on the new instance inside apply instead.
            iWorkflowContract = workflowContract
        }
    }

    class SwitchUiComponentViewHolder(parent: ViewGroup):NewUiComponentViewHolder<Switch>(parent, R.layout.item_uicomponent_checkbox_switch_appearance) {
        // Looks up the required child views, failing with the missing view's resource name
        private val binding: ItemUicomponentCheckboxSwitchAppearanceBinding = run {
            // switchText is checked before uiComponentSwitch. If both views are absent, the
            // exception names switchText.
            var missingId = R.id.switchText
            val switchText = ViewBindings.findChildViewById<View>(itemView, R.id.switchText) as TextView?
            if (switchText != null) {
                missingId = R.id.uiComponentSwitch
                val uiComponentSwitch = ViewBindings.findChildViewById<View>(itemView, R.id.uiComponentSwitch) as SmartStaffSwitch?
                if (uiComponentSwitch != null) {
                    return@run ItemUicomponentCheckboxSwitchAppearanceBinding(itemView as RelativeLayout, switchText, uiComponentSwitch)
                }
            }
            val resourceName = itemView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        /**
         * Stays null until the first bind call. Each later bind replaces it, so the listeners
         * always act on the most recently bound model.
         */
        private var switchModel: Switch? = null

        init {
            // A click on the row sets the switch to the opposite of the bound model's value: a
            // model value of true gives an unchecked switch. The model's value itself is not
            // changed here.
            binding.root.setOnClickListener {
                binding.uiComponentSwitch.setChecked(!switchModel?.value!!)
                // Only the first action whose type is CHANGE is sent. When actions is null, holds
                // no CHANGE entry, or no contract is attached, the click only changes the switch.
                switchModel
                    ?.actions
                    ?.firstOrNull { action -> action.type == WorkflowActionPresentationModel.CalculatorActionType.CHANGE }
                    ?.let { action ->
                        switchModel?.iWorkflowContract?.onActionProduced(switchModel!!, action)
                    }
            }

            // Clicks landing on the switch itself do not set the checked state in this listener.
            // They only forward the same first CHANGE action as the row click does.
            binding.uiComponentSwitch.setOnClickListener {
                switchModel
                    ?.actions
                    ?.firstOrNull { action -> action.type == WorkflowActionPresentationModel.CalculatorActionType.CHANGE }
                    ?.let { action ->
                        switchModel?.iWorkflowContract?.onActionProduced(switchModel!!, action)
                    }
            }
        }

        /**
         * isDividerVisible is not used here. The model is stored before the views are updated, so
         * a click that follows always sees this switch's actions and contract.
         */
        override fun bind(switch: Switch, isDividerVisible: Boolean) {
            switchModel = switch
            binding.switchText.text = switch.title
            binding.uiComponentSwitch.setChecked(switch.value)
        }

    }
}
