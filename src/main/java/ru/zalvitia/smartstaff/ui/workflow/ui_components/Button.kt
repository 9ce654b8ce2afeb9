/*
 * Defines a workflow button component with no value of its own, and the view holder that draws it
 * as a ButtonDiv. deepCopy rebuilds the button through the data class copy and then attaches the
 * workflow contract. bind stores the current Button in the holder and pushes its title, enabled
 * state and styling into the view. The click listener is set once in init and reads that stored
 * Button, so bind must run before a click can reach the contract. Each click clears focus,
 * notifies the contract, and then hands over every action in list order.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import ru.zalvitia.smartstaff.databinding.ItemUicomponentButtonDivBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.customview.buttonDiv.ButtonColor
import ru.zalvitia.smartstaff.customview.buttonDiv.ButtonDiv
import ru.zalvitia.smartstaff.customview.buttonDiv.ButtonSize
import ru.zalvitia.smartstaff.customview.buttonDiv.ButtonStyle
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings
import androidx.viewbinding.ViewBindings

/**
 * The superclass always receives null as the value and VIEW_TYPE_BUTTON as the view type, whatever
 * is passed for value.
 */
data class Button(
    override val value: Nothing? = null,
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
    override val settings: UiComponentSettings.Button?,
    override val version: Double?
) : NewUiComponent<Nothing?>(
    null,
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
    VIEW_TYPE_BUTTON,
    nestedForm,
    settings,
    version,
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
    ): NewUiComponent<Nothing?> {
        // The value argument is ignored and value stays null. Settings of any type other than
        // UiComponentSettings.Button become null through the safe cast.
        return this.copy(
            value = null,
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
            settings = settings as? UiComponentSettings.Button,
            version = version,
        ).apply {
            // iWorkflowContract is not a primary constructor parameter, so copy() does not set it,
            // and it is assigned here on the new instance.
            iWorkflowContract = workflowContract
        }
    }

    class ButtonUiComponentViewHolder(
        parent: ViewGroup
    ) : NewUiComponentViewHolder<Button>(parent, R.layout.item_uicomponent_button_div) {

        private val binding: ItemUicomponentButtonDivBinding = run {
            // The binding is built by hand from itemView. If the layout has no buttonView, this
            // fails at construction with a NullPointerException that names the resource.
            val buttonView = ViewBindings.findChildViewById<View>(itemView, R.id.buttonView) as ButtonDiv?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + itemView.resources.getResourceName(R.id.buttonView)
                )
            // The cast requires the layout's root view to be a LinearLayout.
            ItemUicomponentButtonDivBinding(itemView as LinearLayout, buttonView)
        }
        /**
         * Reset on every bind from the button id.
         */
        private var isMocked = false
        /**
         * Stays null until the first bind, so a click before then only clears focus.
         */
        private var button: Button? = null


        init {
            // Lets the button draw outside its parent's bounds.
            parent.clipChildren = false
            binding.buttonView.setClickListenerWithFeedback {
                // Mocked buttons only show a short loading state
                if (isMocked) {
                    binding.buttonView.apply {
                        loading = true
                    }
                    // After 2000 ms the loading state is switched off again. The click then goes
                    // on to the contract like any other button.
                    Handler().postDelayed(
                        {
                            binding.buttonView.apply {
                                loading = false
                            }
                        }, 2000
                    )
                }
                // A field still being typed in reports its value when it loses focus, so it gives the focus up first
                itemView.rootView.findFocus()?.clearFocus()
                // The contract hears about the click once, before any action.
                button?.iWorkflowContract?.onClicked()
                // With a null or empty action list, the loading state is not switched on.
                button?.actions?.forEach { action ->
                    binding.buttonView.apply {
                        loading = true
                    }
                    // By this point button is non-null, because the safe call on actions already
                    // reached this lambda.
                    button?.iWorkflowContract?.onActionProduced(button!!, action)
                }
            }
        }

        override fun bind(button: Button, isDividerVisible: Boolean): Unit = with(binding) {
            this@ButtonUiComponentViewHolder.button = button
            // Any id containing "WFButton" marks the button as mocked.
            isMocked = button.id.contains("WFButton")
            buttonView.apply {
                mocked = this@ButtonUiComponentViewHolder.isMocked
                isEnabled = button.isEnabled
                text.text = button.title
                // The version is truncated to an Int, so 2.9 becomes 2 and takes the defaults,
                // while 3.5 becomes 3 and reads settings. With a null version, color, size, style
                // and icons keep whatever the view already had.
                button.version?.toDouble()?.toInt()?.let {version ->
                    val defaultStyle = ButtonStyle.FILL
                    val defaultSize = ButtonSize.LARGE
                    val defaultColor = ButtonColor.PRIMARY
                    if (version < 3) {
                        color = defaultColor
                        size = defaultSize
                        style = defaultStyle
                    } else {
                        // If settings is null, nothing is changed. If icons is null, the icons
                        // from an earlier bind of this recycled holder remain.
                        button.settings?.let { settings ->
                            settings.icons?.let { icons ->
                                iconLeftUrl = icons.leftIconUrl
                                iconLeftDrawable = icons.leftIconDrawable
                                iconRightUrl = icons.rightIconUrl
                                iconRightDrawable = icons.rightIconDrawable
                            }
                            val colorSetting = settings.color
                            // Each setting is matched against the enum's value. A missing or
                            // unknown string falls back to the default, so an unmatched color
                            // gives PRIMARY.
                            color = ButtonColor.values().find { it.value == colorSetting }
                                    ?: defaultColor
                            val sizeSetting = settings.size
                            size = ButtonSize.values().find { it.value == sizeSetting }
                                    ?: defaultSize
                            style = ButtonStyle.values().find { it.value == settings.style }
                                    ?: defaultStyle
                        }
                    }
                }
            }
        }
    }
}
