/*
 * Defines a text-input workflow component and the view holder that draws it as a labelled,
 * outlined input with a helper line below. Binding resets validation state, styles the outline,
 * label and helper text, and swaps the previous text watcher for a new one. That watcher applies a
 * mask when a format exists and is plain otherwise; the model value is then set through it. Typed
 * text is tracked in valueWithoutMask and valueWithMask, and focus changes validate it against a
 * required rule or a regex list. On success the unmasked value is reported to the workflow
 * contract. For version below 3, regex, placeholder and format come from the top-level fields;
 * from version 3 on, they come from settings.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import app.binding.TextInputBinding
import fh.MaskHelper
import androidx.core.text.HtmlCompat
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.KeyboardUtils
import ru.zalvitia.smartstaff.core.utils.extensions.applyRoundedOutline
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.model.Util
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.RegEx
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings
import androidx.core.content.ContextCompat

/**
 * regEx and placeholder are read by the holder only when version is below 3; the view type is
 * fixed to VIEW_TYPE_TEXT_FIELD.
 */
data class TextField(
    override val value: String,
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
    override val settings: UiComponentSettings.TextField?,
    val regEx: List<RegEx>?,
    val placeholder: String,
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
    VIEW_TYPE_TEXT_FIELD,
    nestedForm,
    settings,
    version
) {
    /**
     * value must be a String or the cast throws; settings of any other subtype become null.
     * formatter, regEx and placeholder are not passed to copy, so they carry over from this
     * instance.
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
            value = value as String,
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
            settings = settings as? UiComponentSettings.TextField,
            version = version
        ).also {
            // The contract is not a constructor parameter, so it is attached to the copy
            // afterwards.
            it.iWorkflowContract = workflowContract
        }

    /**
     * Holders are reused across items, so every piece of per-item state below is reset or
     * overwritten in bind.
     */
    class TextFieldUiComponentViewHolder(parent: ViewGroup) :
        NewUiComponentViewHolder<TextField>(parent, R.layout.item_uicomponent_text_field) {
        private val binding = TextInputBinding.bind(itemView)
        /**
         * Captured at creation so an enabled field can restore the original label colors after a
         * disabled item tinted them.
         */
        private val defaultLabelColors = binding.labelTextView.textColors
        /**
         * Captured for the same reason as the label colors, for the hint text.
         */
        private val defaultHintColors = binding.textInput.hintTextColors
        private var textWatcher: TextWatcher? = null
        private var textField: TextField? = null
        /**
         * Set by the mask listener or the plain watcher; this is the value reported to the
         * contract and checked by the required rule.
         */
        private var valueWithoutMask: String = ""
        /**
         * Only the mask listener updates this; isValidValue reads it only when a format exists.
         */
        private var valueWithMask: String? = ""
        /**
         * Reset to true on bind; while true, gaining focus shows the primary outline without
         * running validation.
         */
        private var isValidationSuccess = true
        /**
         * Left pointing at the last regex tried by isValidValue; its error message is shown when
         * validation fails.
         */
        private var regexValidations: RegEx? = null

        /**
         * version must be non-null here or the !! throws; toInt truncates, so 2.9 still takes the
         * legacy branch. From version 3, the single settings regex is wrapped in a one-element
         * list, or null if absent.
         */
        private fun getRegEx(): List<RegEx>? = if (textField?.version!!.toInt() < 3) {
            textField?.regEx
        } else {
            textField?.settings?.regex?.let { listOf(it) }
        }

        private fun getPlaceholder(): String? = if (textField?.version!!.toInt() < 3) {
            textField?.placeholder
        } else {
            textField?.settings?.placeholder
        }

        private fun getFormat(): String? = if (textField?.version!!.toInt() < 3) {
            textField?.formatter?.format
        } else {
            textField?.settings?.format
        }

        /**
         * Listeners set here once read the current textField field, so they follow whatever item
         * was bound last.
         */
        init {
            with(binding) {
                // Clearing reports an empty value directly, without passing through validation.
                clearTextLayout.setOnClickListener {
                    textInput.run {
                        valueWithoutMask = ""
                        valueWithMask = ""
                        KeyboardUtils.hideKeyboard(this)
                        setText("")
                        textField?.iWorkflowContract?.onValueProduced("")
                    }
                }
                textInput.apply {
                    // Done clears focus, which fires the focus listener and thus validation;
                    // returning true consumes the action, while other actions fall through to
                    // default handling.
                    setOnEditorActionListener { _, actionId, _ ->
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            clearFocus()
                            KeyboardUtils.hideKeyboard(binding.textInput)
                            true
                        } else {
                            false
                        }
                    }
                }
            }
        }

        /**
         * Order matters: textField is assigned first because every setup helper reads it. The old
         * watcher is removed so watchers do not pile up on a recycled view. setupTextInput runs
         * last so its setText flows through the new watcher and fills valueWithoutMask.
         */
        override fun bind(textField: TextField, isDividerVisible: Boolean) {
            this.textField = textField
            isValidationSuccess = true
            setupTextInputLayout()
            setupLabel()
            setupHelperText()
            textWatcher?.let { binding.textInput.removeTextChangedListener(it) }
            textWatcher = applyMask()
            setupTextInput()
        }

        /**
         * A disabled field gets a lighter outline stroke (monochromeAlpha12) than the default
         * alpha24.
         */
        private fun setupTextInputLayout(): LinearLayout = with(binding) {
            textInputLayout.apply {
                this.applyRoundedOutline(12)
                background = if (textField?.isEnabled == true) {
                    setBackground()
                } else {
                    setBackground(R.color.monochromeAlpha12)
                }
            }
        }

        /**
         * Required titles get a colored asterisk, using a different red when disabled; a null
         * title clears the text so a recycled holder does not keep the previous label.
         */
        private fun setupLabel(): Unit = with(binding) {
            textField?.title?.let { title ->
                labelTextView.text = if (textField?.isEnabled == false) {
                    labelTextView.setTextColor(provideColor(R.color.statusColorTextDisabled))
                    if (textField?.isRequired == true) {
                        formatTitleWithColorText(title, R.color.contrastColorRed30)
                    } else {
                        title
                    }
                } else {
                    labelTextView.setTextColor(defaultLabelColors)
                    if (textField?.isRequired == true) {
                        formatTitleWithColorText(title, R.color.statusColorTextError)
                    } else {
                        title
                    }
                }
            } ?: run { labelTextView.text = null }
        }

        /**
         * The color is first reset to secondary, so an enabled item does not inherit a disabled
         * tint.
         */
        private fun setupHelperText() = with(binding) {
            vHelperText.apply {
                setTextColor(provideColor(R.color.textColorSecondary))
                if (textField?.isEnabled == false) {
                    setTextColor(provideColor(R.color.statusColorTextDisabled))
                }
            }
            bindHelperText()
        }

        /**
         * With no hint the helper line is hidden entirely; validation may show it again with a
         * message.
         */
        private fun bindHelperText() = with(binding) {
            if (textField?.hint != null) {
                vHelperText.text = textField?.hint
                vHelperText.visible()
            } else {
                vHelperText.gone()
            }
        }

        /**
         * Only the final asterisk is colored: "Name" becomes "Name *" (length 6), and the span
         * covers index 5 to 6.
         */
        private fun formatTitleWithColorText(title: String, colorEndText: Int): CharSequence {
            return (title + " *")
                .let { formattedTitle ->
                    SpannableStringBuilder(formattedTitle).apply {
                        setSpan(
                            ForegroundColorSpan(provideColor(colorEndText)),
                            formattedTitle.length - 1,
                            formattedTitle.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
        }

        private fun setupTextInput(): Unit = with(binding) {
            textInput.apply {
                // The model value is set after the watcher is attached, so masked input sees it
                // too.
                setText(this@TextFieldUiComponentViewHolder.textField?.value)
                // The focus listener is replaced on every bind; it notifies the contract, toggles
                // the clear button, then validates.
                setOnFocusChangeListener { _, hasFocus ->
                    textField?.iWorkflowContract?.onFocusChanged(hasFocus)
                    visibilityClearTextButton(valueWithoutMask)
                    updateHintAndBackground(hasFocus)
                }

                hint = getPlaceholder()
                // A null textField counts as disabled.
                isEnabled = textField?.isEnabled ?: false
                if (!isEnabled) {
                    setHintTextColor(provideColor(R.color.statusColorTextDisabled))
                } else {
                    setHintTextColor(defaultHintColors)
                }

                setKeyboardType(getFormat())
            }
        }

        private fun applyMask(): TextWatcher = with(binding) {
            getFormat()?.let { format ->
                val newFormat = format.replace("###", "[000]").replace("##", "[00]")
                MaskHelper.Factory.create(
                    textInput,
                    newFormat,
                    object : MaskHelper.MaskListener {
                        override fun onTextChanged(
                            maskFilled: Boolean,
                            extractedValue: String,
                            formattedValue: String
                        ) {
                            valueWithoutMask = extractedValue
                            valueWithMask = formattedValue
                            visibilityClearTextButton(extractedValue)
                        }
                    }
                )
            } ?: object : TextWatcher {
                // The .also after this object binds only to the right side of the elvis, so only
                // this plain watcher is registered explicitly here.
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun afterTextChanged(s: Editable?) = Unit
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    // valueWithMask is not touched in this branch; isValidValue uses the raw value
                    // when no format exists.
                    valueWithoutMask = text.toString()
                    visibilityClearTextButton(text.toString())
                }
            }.also { textInput.addTextChangedListener(it) }
        }

        /**
         * The button is shown only when the text is non-empty and the input is focused, so it
         * hides on blur.
         */
        private fun visibilityClearTextButton(enteredText: String) = with(binding) {
            clearTextLayout.setVisibility(
                if (enteredText.isNotEmpty() && textInput.isFocused) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            )
        }

        // region Keyboard helpers
        private fun setKeyboardType(format: String?) = with(binding) {
            // Only these two exact format strings, before the "###" conversion, get the phone
            // keyboard; any other format or null gets plain text.
            textInput.inputType = when (format) {
                "+7(###) ###-##-##", "###-###-### ##" -> InputType.TYPE_CLASS_PHONE
                else -> InputType.TYPE_CLASS_TEXT
            }
        }
        // endregion Keyboard helpers

        // region UpdatePostProcessors and Validation
        private fun updateHintAndBackground(isHasFocus: Boolean): Unit = with(binding) {
            // Focused and valid shows only the primary outline. Losing focus, or gaining focus
            // after a failure, sets the notify styling and validates. For example, a required
            // field with no regex that is left empty fails on blur, and refocusing keeps the
            // message until the value passes.
            textField?.let {
                if (isHasFocus && isValidationSuccess) {
                    textInputLayout.background = setBackground(R.color.mainColorPrimarySmartStaff)
                } else {
                    textInputLayout.background = setBackground(R.color.statusColorFillNotify)
                    val color = provideColor(R.color.statusColorTextNotify)
                    vHelperText.setTextColor(color)
                    vHelperText.visible()

                    when {
                        // The required check applies only when no regex exists; with a regex, an
                        // empty value passes or fails by whether the regex matches it.
                        it.isRequired &&
                                valueWithoutMask.isEmpty() &&
                                getRegEx() == null -> {
                            isValidationSuccess = false
                            vHelperText.text = Util.getString(R.string.required_field)
                        }

                        // The error message is read as HTML; a null message leaves the helper text
                        // empty.
                        getRegEx() != null && !isValidValue() -> {
                            isValidationSuccess = false
                            vHelperText.text =
                                regexValidations?.errorMessage?.let { message -> HtmlCompat.fromHtml(message, 0) }
                        }

                        else -> {
                            isValidationSuccess = true
                            // The contract receives a value only on success, and only the unmasked
                            // one.
                            it.iWorkflowContract?.onValueProduced(valueWithoutMask)
                            textInputLayout.background = setBackground()
                            vHelperText.setTextColor(provideColor(R.color.textColorSecondary))
                            bindHelperText()
                        }
                    }
                }
            }
        }

        private fun isValidValue(): Boolean {
            // When a format exists, the masked value is matched, so patterns must include the mask
            // characters.
            val data = getFormat()?.let { valueWithMask } ?: valueWithoutMask
            // Returns at the first whole-string match; entries with null regExString are skipped,
            // and an empty list yields false.
            getRegEx()?.forEach { regEx ->
                regexValidations = regEx
                val regex = regEx.regExString?.let { Regex(it) }
                if (regex != null && regex.matches(data)) return true
            }
            return false
        }
        // endregion UpdatePostProcessors and Validation

        private fun provideColor(colorResId: Int): Int =
            ContextCompat.getColor(BasicApp.context, colorResId)

        /**
         * Builds a transparent rectangle with a 1dp stroke in the given color and 12dp corners;
         * each call creates a new drawable.
         */
        private fun setBackground(@ColorRes colorId: Int = R.color.monochromeAlpha24): Drawable {
            return GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(provideColor(R.color.colorTransparent))
                setStroke(dpToPx(1), provideColor(colorId))
                cornerRadius = dpToPx(12).toFloat()
            }
        }
    }
}
