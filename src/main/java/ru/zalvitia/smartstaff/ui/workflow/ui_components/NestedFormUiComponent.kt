/*
 * Models a form element that carries a nested form and no value, and supplies a view holder that
 * renders it as a titled button and forwards taps to the workflow contract. deepCopy rebuilds the
 * data-class instance from the supplied fields, then attaches the contract, which copy() cannot
 * carry. The view holder keeps the last bound item in a field. Its single click listener is
 * installed once at construction and reads that field to reach the item's contract and actions.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.view.ViewGroup
import ru.zalvitia.smartstaff.databinding.ItemUicomponentButtonBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.ssbutton.ButtonMode
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings

/**
 * The value type is Nothing?, so value can only be null. The constructor forwards the fields to
 * NewUiComponent in its parameter order, with a fixed 0 passed between isEnabled and nestedForm.
 */
data class NestedFormUiComponent(
    override val value: Nothing?,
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
) : NewUiComponent<Nothing?>(
    value,
    id,
    appearance,
    formatter,
    title,
    hint,
    imageDrawable,
    imageUrl,
    isRequired,
    actions,
    isVisible,
    isEnabled,
    0,
    nestedForm,
    settings,
    version
) {
    /**
     * Whatever value is passed, the copy's value is null. Formatter is not a parameter, so the
     * copy keeps this instance's formatter.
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
    ): NewUiComponent<Nothing?> {
        val uiComponent = copy(
            value = null,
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
        )
        // The contract is set on the new instance separately because copy() takes no such
        // parameter.
        uiComponent.iWorkflowContract = workflowContract

        return uiComponent
    }

    class ButtonUiComponentViewHolder(
        parent: ViewGroup
    ) : NewUiComponentViewHolder<Button>(parent, R.layout.item_uicomponent_button) {
        private val binding = ItemUicomponentButtonBinding.bind(itemView)

        /**
         * This is null until the first bind, so a tap before binding calls nothing. Each later
         * bind replaces it when the holder is recycled for another item.
         */
        private var button: Button? = null

        init {
            // The listener is set once per holder rather than in bind, so it reads the current
            // button field at tap time instead of capturing one item.
            binding.root.setClickListenerWithFeedback {
                button?.iWorkflowContract?.onClicked()
                // onClicked fires first, then one onActionProduced call per action in list order.
                // A null actions list or null contract skips these calls.
                button?.actions?.forEach { action ->
                    button?.iWorkflowContract?.onActionProduced(button!!, action)
                }
            }
        }

        override fun bind(button: Button, isDividerVisible: Boolean) {
            this.button = button

            binding.buttonView.text = button.title
            val buttonMode = if (button.isEnabled) ButtonMode.PRIMARY else ButtonMode.DISABLE
            binding.buttonView.setMode(buttonMode)
        }
    }
}
