/*
 * Represents a read-only text row of a workflow form and shows it in a list. The data class
 * carries a string value with the shared component fields and registers under VIEW_TYPE_TEXT.
 * deepCopy builds a new instance from given field values and attaches the workflow contract. The
 * view holder shows the title plus the value or a fallback, and forwards row and icon clicks to
 * the contract of the last bound item. Until bind runs, clicks do nothing.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.view.isVisible

import ru.zalvitia.smartstaff.databinding.TextItemBinding

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel.CalculatorActionType
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings

data class Text(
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
    override val settings: UiComponentSettings?,
    override val version: Double?,
) : NewUiComponent<String>(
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
    VIEW_TYPE_TEXT,
    nestedForm = nestedForm,
    settings = settings,
    version = version
) {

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
    ): NewUiComponent<String> {
        // Data-class copy keeps the current formatter, since deepCopy takes none. A non-String
        // value makes the cast throw. The contract is set after copying because it is not a
        // constructor field.
        val component: NewUiComponent<String> = copy(
            value = value as String?,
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
            nestedForm = nestedForm,
            settings = settings,
            version = version
        )
        (component as NewUiComponent<String>).iWorkflowContract = workflowContract

        return component
    }

    class TextUiComponentViewHolder(
        parentView: ViewGroup
    ) : NewUiComponent.NewUiComponentViewHolder<Text>(
        parentView, R.layout.item_uicomponent_text
    ) {

        /**
         * Last bound item, read by the click listeners. It is null before the first bind.
         */
        private var text: Text? = null

        private val binding = run {
            // Fails early if the layout lacks the container, though the binding does not keep that
            // view.
            requireChild<LinearLayout>(R.id.container)
            TextItemBinding(
                rootView = itemView as LinearLayout,
                divider = requireChild(R.id.divider),
                imgTransition = requireChild(R.id.imgTransition),
                tvText = requireChild(R.id.tvText),
                tvValue = requireChild(R.id.tvValue)
            )
        }

        init {

            // Row taps go to the contract's onClicked. If nothing is bound or no contract is set,
            // the tap does nothing.
            binding.root.setClickListenerWithFeedback {
                this.text?.iWorkflowContract?.onClicked()
            }

            binding.imgTransition.setClickListenerWithFeedback {
                // Each TRANSITION_WORKFLOW action produces its own onActionProduced call. With two
                // such actions, one tap sends two calls, and other action types are skipped.
                this.text?.actions?.filter { it.type == CalculatorActionType.TRANSITION_WORKFLOW }?.forEach {
                    this.text?.iWorkflowContract?.onActionProduced(this.text!!, it)
                }
            }

        }

        // Looks up a required child view of the item layout, failing when the layout lacks it.
        private fun <T : View> requireChild(id: Int): T =
            itemView.findViewById(id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + itemView.resources.getResourceName(id)
                )

        override fun bind(text: Text, isDividerVisible: Boolean) {
            this.text = text

            // A null action list counts as false, so the icon is shown only when at least one
            // transition action exists.
            val transitionImgVisibility =
                text.actions?.any { it.type == CalculatorActionType.TRANSITION_WORKFLOW } == true

            binding.imgTransition.isVisible = transitionImgVisibility

            // The divider is hidden only on the adapter's last row. For example, with 5 items,
            // position 4 hides it and positions 0 to 3 show it. The isDividerVisible argument
            // plays no part here.
            binding.divider.isVisible = bindingAdapterPosition != bindingAdapter!!.itemCount - 1

            // A null or empty value counts as absent. In that case the value slot falls back to
            // the hint, or to "-" when the hint is also null or empty. For example, value "" and
            // hint null give "-".
            if (text.value.isNullOrEmpty()) {
                binding.tvValue.text = if (text.hint.isNullOrEmpty()) "-" else text.hint
                binding.tvText.text = text.title
            } else {
                binding.tvValue.text = text.value
                binding.tvText.text = text.title
            }
        }
    }
}
