/*
 * Shows a workflow form's HTML-formatted text as a read-only component with an optional title and
 * hint, holding its text as a nullable string. deepCopy makes a changed copy of the data class and
 * carries the workflow contract over to it. The view holder writes one component into recycled
 * views on each bind. It resets colour, alignment and text every time so nothing from an earlier
 * item stays on screen. The markup goes through HtmlParser first.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import ru.zalvitia.smartstaff.databinding.ItemUicomponentTextBlockBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings
import ru.zalvitia.smartstaff.ui.workflow.ui_components.text_block.HtmlParser

/**
 * The fixed viewType VIEW_TYPE_TEXT_BLOCK links this component to its text-block layout, whatever
 * the other fields hold.
 */
data class TextBlock(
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
    override val settings: UiComponentSettings.TextBlock?,
    override val version: Double?
): NewUiComponent<String>(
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
    viewType = VIEW_TYPE_TEXT_BLOCK,
    nestedForm = nestedForm,
    settings = settings,
    version = version
) {

    /**
     * value must be a String or null, and settings a non-null UiComponentSettings.TextBlock, or
     * the casts throw.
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
    ): NewUiComponent<String> =
        copy(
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
            settings = settings as UiComponentSettings.TextBlock,
            version = version
        ).also {
            // The contract is not a constructor property, so copy() drops it and it has to be set
            // on the new instance.
            it.iWorkflowContract = workflowContract
        }

    class TextUiComponentViewHolder(parent: ViewGroup) : NewUiComponentViewHolder<TextBlock>(parent, R.layout.item_uicomponent_text_block) {
        private var text: TextBlock? = null

        private val binding = ItemUicomponentTextBlockBinding.bind(itemView)

        /**
         * This is read once, before any bind has changed the colour, so it keeps the layout's
         * original colour list for reused holders.
         */
        private val defaultTextColors = binding.vText.textColors

        override fun bind(text: TextBlock, isDividerVisible: Boolean) {
            this.text = text

            // Blank strings hide the view as null does, so a title of "  " shows no title row.
            binding.vTitle.isVisible = !text.title.isNullOrBlank()
            binding.vHint.isVisible = !text.hint.isNullOrBlank()
            
            binding.vTitle.text = text.title
            binding.vHint.text = text.hint

            // This is null when settings, its colour or the resolved colour is missing, which
            // leads to the default colour below.
            val textColor = text.settings?.color?.getColor(binding.root.context)

            with(binding.vText) {
                // The layout's default colour is used when the settings resolve none.
                if(textColor != null) {
                    setTextColor(textColor)
                } else {
                    setTextColor(defaultTextColors)
                }
                // Text is aligned to the start when settings give no alignment.
                textAlignment = text.settings?.alignment?.textAllignment ?: View.TEXT_ALIGNMENT_TEXT_START
                // Link spans produced from the HTML respond to taps only with this movement method
                // set.
                movementMethod = LinkMovementMethod.getInstance()
                // A null value sets empty text, so a recycled view never keeps the previous item's
                // content.
                this.text = text.value?.toSpannable() ?: ""
            }
        }

        // Falls back to the legacy HTML parser when the custom parser fails.
        private fun String.toSpannable(): Spanned {
            // runCatching turns any exception from HtmlParser into null.
            val spanned = runCatching { HtmlParser.buildSpannedText(this@toSpannable) }.getOrNull()

            return spanned ?: HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }
}
