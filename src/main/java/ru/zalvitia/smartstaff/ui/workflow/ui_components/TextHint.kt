/*
 * TextHint is a read-only workflow component that shows a title and a hint text in a list row,
 * with an optional image. Its view holder fills the row from the component, picks text styles from
 * the appearance, and sends row taps to the component's workflow contract. deepCopy rebuilds the
 * component with the data class copy and then puts the contract back on it. Taps do nothing until
 * bind has run at least once, because the holder only knows its item after bind.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.binding.SelectItemBinding
import coil.request.ImageRequest
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings
import ru.zalvitia.smartstaff.utils.selectImageLoader

/**
 * This component passes the fixed view type VIEW_TYPE_TEXT_HINT to the base constructor, together
 * with all of its own properties.
 */
data class TextHint(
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
        override val version: Double?
) : NewUiComponent<String>(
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
        VIEW_TYPE_TEXT_HINT,
        nestedForm,
        settings,
        version
) {

    /**
     * value must be a String or null; any other type makes the cast throw. The contract
     * is set after copy() because it is not a constructor property and copy() leaves it unset.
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
    ): NewUiComponent<String> = this.copy(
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

    /**
     * The holder inflates item_uicomponent_text_hint and can be reused for different TextHint
     * items.
     */
    class TextHintUiComponentViewHolder(parent: ViewGroup) :
            NewUiComponentViewHolder<TextHint>(parent, R.layout.item_uicomponent_text_hint) {

        private val binding = SelectItemBinding.bind(itemView)

        /**
         * This holds the item from the latest bind. It stays null before the first bind, so a tap
         * in that window calls nothing.
         */
        private var _textHint: TextHint? = null

        init {
            // The listener is set only once, here in init. It reads _textHint when the tap
            // happens, so a reused holder reports the item it is bound to now.
            binding.root.setClickListenerWithFeedback {
                // onClicked is called first. Then onActionProduced is called once for each action,
                // in list order. If actions is null, only onClicked is called.
                _textHint?.iWorkflowContract?.onClicked()
                _textHint?.actions?.forEach { action ->
                    _textHint?.iWorkflowContract?.onActionProduced(_textHint!!, action) }
            }
        }

        /**
         * bind writes every view it touches on each call, so a reused row keeps nothing from the
         * item it showed before.
         */
        override fun bind(textHint: TextHint, isDividerVisible: Boolean) = with(binding) {
            _textHint = textHint
            divider.isVisible = isDividerVisible
            with(titleTextView) { text = textHint.title }
            // A null or blank hint shows "-". For example, a hint of "  " displays as "-".
            with(hintTextView){text = (textHint.hint?.takeIf(String::isNotBlank) ?: "-")}
            // The select button is shown only for reserve rows that have actions
            with(btnSelect){
                // Elvis binds tighter than &&, so this reads as four checks joined by AND. For
                // example, the title "Резерв отпуска" with one action makes the button visible. A
                // null title, null actions or empty actions make it hidden. The excluded titles
                // must match exactly, including case.
                isVisible = textHint.actions?.takeIf { it.isNotEmpty() }?.isNotEmpty()
                        ?: false && textHint.title != "Количество сотрудников" && textHint.title != "Месячный баланс"
                        && textHint.title?.contains("Резерв") ?:false
            }

            with(textImage) {
                // The image view is visible if either source is set. When both are set, the URL is
                // used.
                isVisible = textHint.imageUrl != null || textHint.imageDrawable != null
                if(textHint.imageUrl != null) {
                    val imageLoader = selectImageLoader()
                    val request = ImageRequest.Builder(context)
                            .data(textHint.imageUrl)
                            .target(this)
                            .build()
                    // The request loads asynchronously and sets the image into this ImageView when
                    // it finishes.
                    imageLoader.enqueue(request)
                } else if(textHint.imageDrawable != null)  {
                    // The drawable resource is loaded at once from the row's context.
                    setImageDrawable(AppCompatResources.getDrawable(binding.root.context, textHint.imageDrawable!!))
                }
            }

            // Визуальное отображение
            if (textHint.appearance?.inverted == true) {
                // With an inverted appearance the roles swap: the hint gets the main body style
                // and the title gets the secondary footnote style.
                hintTextView.setTextAppearance(R.style.TextAppearanceBody2)

                // setTextAppearance can apply a text color from the style, so the color is set
                // after it to take effect.
                hintTextView.setTextColor(ContextCompat.getColor(binding.root.context, R.color.textColorMain))
                titleTextView.setTextAppearance(R.style.TextAppearanceFootnote2)
                titleTextView.setTextColor(ContextCompat.getColor(binding.root.context, R.color.textColorSecondary))
            } else {
                // Both branches set the style and color of both text views, so switching between
                // inverted and normal rows leaves no old styling behind.
                titleTextView.setTextAppearance(R.style.TextAppearanceBody2)
                titleTextView.setTextColor(ContextCompat.getColor(binding.root.context, R.color.textColorMain))
                hintTextView.setTextAppearance(R.style.TextAppearanceFootnote2)
                hintTextView.setTextColor(ContextCompat.getColor(binding.root.context, R.color.textColorSecondary))
            }
        }
    }
}
