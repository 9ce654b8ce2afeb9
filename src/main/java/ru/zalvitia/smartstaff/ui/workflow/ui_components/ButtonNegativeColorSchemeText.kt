/*
 * Defines a workflow button component with no value. It rebuilds itself through deepCopy and is
 * shown by a view holder whose root view is a single TextView. The holder installs its click
 * listener once, when it is created. bind only swaps the stored component and its title, so each
 * click reports to whichever component was bound last. A click first calls the contract's
 * onClicked, then sends each of the component's actions to onActionProduced in list order.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.view.ViewGroup
import android.widget.TextView

import app.binding.ButtonNegativeColorSchemeBinding

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings

/**
 * Кнопка со слушателем
 */
internal data class ButtonNegativeColorSchemeText(
    override val value: Nothing? = null,
    override val id: String,
    override val appearance: UiComponentAppearance? = null,
    override val formatter: UiComponentFormatter? = null,
    override val nestedForm: WorkflowNestedForm? = null,
    override val title: String?,
    override val hint: String? = null,
    override val imageDrawable: Int? = null,
    override val imageUrl: String? = null,
    override val isRequired: Boolean,
    override val actions: List<WorkflowActionPresentationModel>?,
    override val isVisible: Boolean,
    override val isEnabled: Boolean,
    override val settings: UiComponentSettings?,
    override val version: Double?
) : NewUiComponent<Nothing?>(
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
    viewType = VIEW_TYPE_BUTTON_NEGATIVE_COLOR_SCHEME_TEXT,
    nestedForm = nestedForm,
    settings = settings,
    version = version
) {

    /**
     * Because the value type is Nothing?, the only value it can hold is null.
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
        // The value argument is ignored and null is stored. formatter is not passed, so the copy
        // keeps this instance's formatter.
        return copy(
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
        ).apply {
            // iWorkflowContract is not a constructor parameter, so copy() does not carry it and it
            // must be set on the new instance here.
            iWorkflowContract = workflowContract
        }
    }

    /**
     * Inflates item_uicomponent_button_negative_color_scheme for ButtonNegativeColorSchemeText
     * items.
     */
    class ButtonNegativeColorUiComponentViewHolder(
        parent: ViewGroup
    ) : NewUiComponentViewHolder<ButtonNegativeColorSchemeText>(
        parent = parent,
        layoutId = R.layout.item_uicomponent_button_negative_color_scheme
    ) {

        // The root view of the layout is the text view itself
        private val binding: ButtonNegativeColorSchemeBinding = run {
            // Throws right away if the holder has no root view, instead of failing later on first
            // use.
            val rootView = itemView ?: throw NullPointerException("rootView")
            // Throws a ClassCastException if the layout root is not a TextView.
            val view = rootView as TextView
            ButtonNegativeColorSchemeBinding(view, view)
        }

        init {
            binding.buttonText.apply {
                // Lets the parent draw children outside their bounds instead of clipping them.
                parent.clipChildren = false
                setClickListenerWithFeedback {
                    // If bind has not run yet, button is null and a click does nothing. Null
                    // actions produce no action calls.
                    button?.iWorkflowContract?.onClicked()
                    button?.actions?.forEach {
                        button?.iWorkflowContract?.onActionProduced(
                            uiComponent = button!!,
                            action = it
                        )
                    }
                }
            }
        }

        /**
         * Holds the last bound component. It is read only inside the click listener.
         */
        private var button: ButtonNegativeColorSchemeText? = null

        override fun bind(
            button: ButtonNegativeColorSchemeText,
            isDividerVisible: Boolean
        ) {
            // A recycled holder is rebound with a new component, and this swap points the already
            // installed listener at it.
            this.button = button
            binding.buttonText.text = button.title
        }
    }
}
