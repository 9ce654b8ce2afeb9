/*
 * Models a numeric input in a workflow form and renders it as a bordered text field with a label,
 * helper text and a clear button. NumberField holds the immutable configuration and rebuilds
 * itself in deepCopy, while its view holder keeps the mutable editing state. In the view holder, a
 * text watcher reformats each edit with space grouping and clamps it to the configured bounds. A
 * focus listener applies the minimum and validates when the field loses focus, then reports the
 * space-free value through the workflow contract. The holder's fields, numberField, inputText and
 * isUpdatingText, are shared by all of these callbacks, so bind has to set numberField before any
 * typing is handled.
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
import android.widget.EditText
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import app.binding.TextInputBinding
import com.google.android.material.textfield.TextInputEditText
import androidx.core.content.ContextCompat
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.hideKeyboard
import ru.zalvitia.smartstaff.core.utils.extensions.applyRoundedOutline
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.model.Util
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings

data class NumberField(
    override val value: String?,
    override val id: String,
    @Deprecated("workflow v2") override val appearance: UiComponentAppearance?,
    @Deprecated("workflow v2") override val formatter: UiComponentFormatter?,
    @Deprecated("workflow v2") override val nestedForm: WorkflowNestedForm?,
    override val title: String?,
    override val hint: String?,
    @Deprecated("workflow v2") override val imageDrawable: Int?,
    @Deprecated("workflow v2") override val imageUrl: String?,
    override val isRequired: Boolean,
    override val actions: List<WorkflowActionPresentationModel>?,
    override val isVisible: Boolean,
    override val isEnabled: Boolean,
    override val settings: UiComponentSettings.NumberField?,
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
    VIEW_TYPE_NUMBER_FIELD,
    nestedForm,
    settings,
    version,
) {

    /**
     * Returns a new NumberField built from the given values; the formatter is taken from this
     * instance because it is not a parameter. The value must be a String or null and the settings
     * a NumberField settings object or null, otherwise the casts throw ClassCastException.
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
        workflowContract: NewUiComponent.IWorkflowContract<Any>?
    ): NewUiComponent<String> {
        val numberField = copy(
            value = value as String?,
            id = id,
            appearance = appearance,
            formatter = formatter,
            nestedForm = nestedForm,
            title = title,
            hint = hint,
            imageDrawable = imageDrawable,
            imageUrl = imageUrl,
            isRequired = isRequired,
            actions = actions,
            isVisible = isVisible,
            isEnabled = isEnabled,
            settings = settings as UiComponentSettings.NumberField?,
            version = version
        )

        // copy builds the instance through the constructor, which has no contract parameter, so
        // the contract is assigned afterwards.
        numberField.iWorkflowContract = workflowContract

        return numberField
    }

    /**
     * Reuses the generic text field layout for numeric input and keeps the per-row editing state
     * that its listeners share.
     */
    class NumberFieldUiComponentViewHolder(parent: ViewGroup) :
        NewUiComponent.NewUiComponentViewHolder<NumberField>(parent, R.layout.item_uicomponent_text_field) {
        private val binding = TextInputBinding.bind(itemView)
        /**
         * Captured before any bind changes them, so an enabled field can get back the layout's own
         * label and hint colors after a disabled one recolored them.
         */
        private val defaultLabelTextColors = binding.labelTextView.textColors
        private val defaultHintTextColors = binding.textInput.hintTextColors
        /**
         * Reset on every bind; set to false by updateHintAndBackground when a required field is
         * left empty, which keeps the error stroke even while the field has focus.
         */
        private var isValidationSuccess = true
        private var numberField: NumberField? = null
        /**
         * Mirrors the text shown in the input, with grouping spaces, and is what the focus
         * listener clamps and what gets reported.
         */
        private var inputText: String = ""
        /**
         * Guard for the re-entrant onTextChanged that setText triggers from inside
         * setTextAndSelection.
         */
        private var isUpdatingText = false

        init {
            // inputText is cleared first, so the focus listener never sees the old value; the
            // setText("") that follows goes through the watcher, which then hides the clear
            // button.
            binding.clearTextLayout.setOnClickListener {
                with(binding.textInput) {
                    inputText = ""
                    hideKeyboard()
                    setText("")
                }
            }

            binding.textInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    // Skips the callback raised by this holder's own setTextAndSelection, which
                    // would otherwise reformat the text again and again. Typing that arrives
                    // before bind, while numberField is null, is ignored.
                    if (!isUpdatingText) {
                        numberField?.let { numberField ->
                            inputText = text.toString()

                            // An empty field only hides the clear button; nothing is parsed or
                            // reformatted.
                            if (text?.isEmpty() == true) {
                                visibilityClearTextButton("")
                            } else {
                                visibilityClearTextButton(inputText)

                                // Grouping separators are spaces, so they are stripped before
                                // parsing, and a leading dot gets its zero. For example, "1 234"
                                // becomes "1234" and "." becomes "0.".
                                val inputValue = inputText.replace("\\s".toRegex(), "")
                                    .let { if (it.startsWith('.')) "0$it" else it }
                                // This line is reached only with text, and the numeric keyboard
                                // set in setupTextInput offers digits and a decimal point.
                                val enteredNumber = inputValue.toDouble()
                                val minValue = numberField.settings?.minValue
                                val maxValue = numberField.settings?.maxValue

                                // Clamping applies only when both bounds are configured; with one
                                // or neither, the text is only regrouped.
                                if (minValue != null && maxValue != null) {
                                    when {
                                        // While the field has focus the minimum is applied by the
                                        // focus listener, so partial input can be typed.
                                        enteredNumber < minValue && !binding.textInput.isFocused -> {
                                            val text = addThousandSeparator(minValue.toString())
                                            binding.textInput.setTextAndSelection(text)
                                        }

                                        // For example, with maxValue 100 and 0 fraction digits,
                                        // typing "150" replaces the text with "100" and moves the
                                        // cursor to the end.
                                        enteredNumber > maxValue -> {
                                            val text = addThousandSeparator(maxValue.toString())
                                            binding.textInput.setTextAndSelection(text)
                                        }

                                        // This branch and the else branch both only regroup the
                                        // typed value, so a value equal to a bound, or below the
                                        // minimum while focused, stays as typed.
                                        enteredNumber > minValue && enteredNumber < maxValue -> {
                                            val text = addThousandSeparator(inputValue)
                                            binding.textInput.setTextAndSelection(text)
                                        }

                                        else -> {
                                            val text = addThousandSeparator(inputValue)
                                            binding.textInput.setTextAndSelection(text)
                                        }
                                    }
                                } else {
                                    val text = addThousandSeparator(inputValue)
                                    binding.textInput.setTextAndSelection(text)
                                }
                            }
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            // Clearing focus on Done makes the focus listener run with hasFocus false, which
            // clamps, validates and reports the value.
            binding.textInput.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.textInput.clearFocus()
                    binding.textInput.hideKeyboard()
                    true
                } else {
                    false
                }
            }
        }

        /**
         * Sets the guard before setText so the watcher ignores the change, updates inputText to
         * the new text and puts the cursor at the end. The guard is reset only after setText
         * returns.
         */
        private fun EditText.setTextAndSelection(text: CharSequence) {
            isUpdatingText = true
            inputText = text.toString()
            setText(text)
            setSelection(text.length)
            isUpdatingText = false
        }

        /**
         * Needs settings.float to be set; the !! throws NullPointerException if it is null. Digits
         * past that count are cut, not rounded. For example, with 2 digits "1234.567" becomes "1
         * 234.56".
         */
        private fun addThousandSeparator(value: String): String {
            val maxFractionDigits = numberField?.settings?.float!!

            val formatSymbols = DecimalFormatSymbols()
            formatSymbols.groupingSeparator = ' '
            formatSymbols.decimalSeparator = '.'

            // Only the separators, the fraction limit and the rounding mode are set; other
            // settings come from the default locale's pattern.
            val decimalFormat = DecimalFormat().apply {
                decimalFormatSymbols = formatSymbols
                maximumFractionDigits = maxFractionDigits
                roundingMode = RoundingMode.DOWN
            }

            // Keeps a trailing dot so that the user can go on to type decimals. For example,
            // "1234." with 2 digits gives "1 234.", while with 0 digits the dot is dropped and
            // "12." gives "12".
            return if (value.endsWith(".") && maxFractionDigits != 0) {
                "${decimalFormat.format(value.toDouble())}."
            } else {
                decimalFormat.format(value.toDouble())
            }
        }

        /**
         * Resets validation, then sets up the layout, label, helper text and input in that order,
         * each reading the numberField stored here.
         */
        override fun bind(numberField: NumberField, isDividerVisible: Boolean) {
            this.numberField = numberField
            isValidationSuccess = true
            setupTextInputLayout()
            setupLabel()
            setupHelperText()
            setupTextInput()
        }

        private fun setupTextInputLayout(): LinearLayout = with(binding.textInputLayout) {
            applyRoundedOutline(12)
            // Enabled fields get the default grey stroke and disabled ones a fainter stroke.
            background = if (numberField?.isEnabled == true) setBackground() else setBackground(R.color.monochromeAlpha12)

            this
        }

        /**
         * Marks required titles with a colored asterisk, in a disabled or an error color according
         * to the enabled state, and clears the label when there is no title.
         */
        private fun setupLabel() = numberField?.title?.let { label ->
            var text: CharSequence = label
            with(binding.labelTextView) {
                if (numberField?.isEnabled == false) {
                    binding.labelTextView.setTextColor(provideColor(R.color.statusColorTextDisabled))
                    text = if (numberField?.isRequired == true) {
                        formatTitleWithColorText(text.toString(), R.color.contrastColorRed30)
                    } else {
                        text
                    }
                } else {
                    binding.labelTextView.setTextColor(defaultLabelTextColors)
                    text = if (numberField?.isRequired == true) {
                        formatTitleWithColorText(text.toString(), R.color.statusColorTextError)
                    } else {
                        text
                    }
                }
                this.text = text
            }
        } ?: run { binding.labelTextView.text = null }

        /**
         * The clear button shows only when there is text and the input has focus, so it is hidden
         * after editing ends.
         */
        private fun visibilityClearTextButton(enteredText: String) {
            with(binding) {
                if (enteredText.isNotEmpty() && textInput.isFocused) {
                    clearTextLayout.visibility = View.VISIBLE
                } else {
                    clearTextLayout.visibility = View.GONE
                }
            }
        }

        /**
         * Appends " *" and colors only the final character. For example, "Amount" becomes "Amount
         * *" with the span over index 7 to 8.
         */
        private fun formatTitleWithColorText(title: String, colorEndText: Int): CharSequence {
            val string = "$title *"
            val colorText = SpannableStringBuilder(string)
            colorText.setSpan(ForegroundColorSpan(provideColor(colorEndText)), string.length - 1, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            return colorText
        }

        /**
         * Sets the secondary color first and overrides it for a disabled field, then shows the
         * hint as helper text or hides it.
         */
        private fun setupHelperText() = with(binding) {
            vHelperText.setTextColor(provideColor(R.color.textColorSecondary))
            if (numberField?.isEnabled == false) {
                vHelperText.setTextColor(provideColor(R.color.statusColorTextDisabled))
            }
            bindHelperText()
        }

        /**
         * Sets the listener, shows the stored value, then applies the enabled state, hint color
         * and numeric keyboard.
         */
        private fun setupTextInput(): TextInputEditText = with(binding.textInput) {
            setOnFocusChangeListener { _, hasFocus ->
                numberField?.iWorkflowContract?.onFocusChanged(hasFocus)
                // A value below the minimum is replaced by the minimum when the field is left.
                // For example, with minValue 10.0 and 0 fraction digits, "5" shows "10".
                val minValue = numberField?.settings?.minValue
                // Spaces are stripped so that grouped text parses; empty text gives null, so no
                // minimum is applied.
                val enteredNumber = inputText.replace("\\s".toRegex(), "").toDoubleOrNull()
                // As in the watcher, the minimum is applied only when both bounds are configured.
                if (!hasFocus && minValue != null && numberField?.settings?.maxValue != null &&
                    enteredNumber != null && enteredNumber < minValue) {
                    setTextAndSelection(addThousandSeparator(minValue.toString()))
                }
                visibilityClearTextButton(inputText)
                updateHintAndBackground(hasFocus)
            }

            numberField?.let {
                hint = it.settings?.placeholder
                // The stored value is shown as is through the guarded setter, so it is not
                // regrouped or clamped until the next edit.
                setTextAndSelection(it.value.orEmpty())
                isEnabled = it.isEnabled
            }
            // Reads the view's state, which keeps its earlier value if numberField is null.
            if (!isEnabled) {
                setHintTextColor(provideColor(R.color.statusColorTextDisabled))
            } else {
                setHintTextColor(defaultHintTextColors)
            }

            // Number class with the decimal flag but no signed flag, so the keyboard offers digits
            // and a point but no minus.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

            this
        }

        /**
         * Focused and valid gives the primary stroke. Any other call, including a focused but
         * still invalid field, revalidates: a required field with empty text shows the required
         * message and stays invalid. Otherwise the value is reported with spaces removed, so "1
         * 234" is sent as "1234", and the default stroke and helper text come back.
         */
        private fun updateHintAndBackground(isFocused: Boolean) {
            if (isFocused && isValidationSuccess) {
                val backgroundTextInputLayout = setBackground(R.color.mainColorPrimarySmartStaff)
                binding.textInputLayout.background = backgroundTextInputLayout
            } else {
                val backgroundTextInputLayout = setBackground(R.color.statusColorFillNotify)
                binding.textInputLayout.background = backgroundTextInputLayout

                val colorNotify = provideColor(R.color.statusColorTextNotify)
                with(binding.vHelperText) {
                    setTextColor(colorNotify)
                    visible()
                    if (numberField?.isRequired == true && inputText.isEmpty()) {
                        isValidationSuccess = false
                        text = Util.getString(R.string.required_field)
                    } else {
                        isValidationSuccess = true
                        numberField?.iWorkflowContract?.onValueProduced(
                            inputText.replace("\\s".toRegex(), "")
                        )
                        val background = setBackground()
                        binding.textInputLayout.background = background
                        setTextColor(provideColor(R.color.textColorSecondary))
                        bindHelperText()
                    }
                }
            }
        }

        /**
         * Shows the component's hint under the field, or hides the helper view when there is none.
         */
        private fun bindHelperText() = numberField?.hint?.let {
            binding.vHelperText.text = it
            binding.vHelperText.visible()
        } ?: binding.vHelperText.gone()

        /**
         * Resolves colors through the application context, not the item view's context.
         */
        private fun provideColor(@ColorRes colorResId: Int): Int {
            val context = BasicApp.context
            return ContextCompat.getColor(context, colorResId)
        }

        /**
         * Transparent fill with a 1 dp stroke and 12 dp corners, matching the outline radius
         * applied in setupTextInputLayout; only the stroke color varies between calls.
         */
        private fun setBackground(@ColorRes strokeColor: Int = R.color.monochromeAlpha24): Drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(provideColor(R.color.colorTransparent))
            setStroke(1.dpToPx(), provideColor(strokeColor))
            cornerRadius = 12.dpToPx().toFloat()
        }
    }

    /**
     * Compares all fifteen constructor properties and ignores the workflow contract, so copies
     * with different contracts are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NumberField) return false
        if (value != other.value) return false
        if (id != other.id) return false
        if (appearance != other.appearance) return false
        if (formatter != other.formatter) return false
        if (nestedForm != other.nestedForm) return false
        if (title != other.title) return false
        if (hint != other.hint) return false
        if (imageDrawable != other.imageDrawable) return false
        if (imageUrl != other.imageUrl) return false
        if (isRequired != other.isRequired) return false
        if (actions != other.actions) return false
        if (isVisible != other.isVisible) return false
        if (isEnabled != other.isEnabled) return false
        if (settings != other.settings) return false
        // Casting to Any? compares the boxed Doubles with equals, under which NaN equals NaN and
        // 0.0 differs from -0.0.
        if (version as Any? != other.version as Any?) return false

        return true
    }

    /**
     * Combines the same fields that equals compares, with 31 as the multiplier and 0 for nulls, so
     * equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = value?.hashCode() ?: 0
        result = 31 * result + id.hashCode()
        result = 31 * result + (appearance?.hashCode() ?: 0)
        result = 31 * result + (formatter?.hashCode() ?: 0)
        result = 31 * result + (nestedForm?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (hint?.hashCode() ?: 0)
        result = 31 * result + (imageDrawable?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (if (isRequired) 1 else 0)
        result = 31 * result + (actions?.hashCode() ?: 0)
        result = 31 * result + (if (isVisible) 1 else 0)
        result = 31 * result + (if (isEnabled) 1 else 0)
        result = 31 * result + (settings?.hashCode() ?: 0)
        result = 31 * result + (version?.hashCode() ?: 0)

        return result
    }

    /**
     * Lists the constructor properties only; the workflow contract is not included.
     */
    override fun toString(): String {
        return "NumberField(" +
                "value=$value, " +
                "id=$id, " +
                "appearance=$appearance, " +
                "formatter=$formatter, " +
                "nestedForm=$nestedForm, " +
                "title=$title, " +
                "hint=$hint, " +
                "imageDrawable=$imageDrawable, " +
                "imageUrl=$imageUrl, " +
                "isRequired=$isRequired, " +
                "actions=$actions, " +
                "isVisible=$isVisible, " +
                "isEnabled=$isEnabled, " +
                "settings=$settings, " +
                "version=$version" +
                ")"
    }
}
