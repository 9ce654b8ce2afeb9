/*
 * Renders and edits a single numeric workflow field. The data class holds the field's
 * configuration and builds copies of itself with a workflow contract attached. The view holder
 * draws that configuration and reports edits back through iWorkflowContract. bind turns the value
 * into text, then sets up the outline, label, helper text and the input, in that order. A text
 * watcher caps input at the formatter maximum as it changes, and applies the minimum only when the
 * field is not focused. The focus listener applies the minimum when focus is lost, updates the
 * outline and validation message, and reports the parsed value.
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
import androidx.core.content.ContextCompat
import app.binding.TextInputBinding
import com.google.android.material.textfield.TextInputEditText
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.KeyboardUtils
import ru.zalvitia.smartstaff.core.utils.isWholeNumber
import ru.zalvitia.smartstaff.core.utils.setMaxLength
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

/**
 * Immutable description of a number field that is passed to the base class with
 * VIEW_TYPE_NUMBER_INPUT so the list can choose NumberInputUiComponentViewHolder for it.
 */
data class NumberInput(
    override val value: Double?,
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
    override val settings: UiComponentSettings.NumberField?,
    override val version: Double?
) : NewUiComponent<Double>(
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
    VIEW_TYPE_NUMBER_INPUT,
    nestedForm,
    settings,
    version,
) {
    /**
     * Builds a modified copy from untyped arguments. A non-null value that is not a Double, or
     * settings that are not NumberField, makes the casts throw ClassCastException. The contract is
     * set after copy() because copy() only carries constructor properties, so iWorkflowContract
     * would otherwise be lost.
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
        workflowContract: IWorkflowContract<Any>?,
    ): NewUiComponent<Double> {
        return this.copy(
            value = if (value == null) null else value as Double,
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
            settings = settings as UiComponentSettings.NumberField?,
            version = version
        ).also { component -> component.iWorkflowContract = workflowContract }
    }

    /**
     * Reused across list items, so bind resets all per-item state: component, validation flag,
     * text and watcher.
     */
    class NumberInputUiComponentViewHolder(
        parent: ViewGroup
    ) : NewUiComponentViewHolder<NumberInput>(
        parent,
        R.layout.item_uicomponent_text_field
    )
    {
        private val binding: TextInputBinding = TextInputBinding.bind(itemView)
        /**
         * Captured once at construction so an enabled item can restore the layout's own colors
         * after a disabled item has overridden them.
         */
        private val defaultLabelTextColors = binding.labelTextView.textColors
        private val defaultHintTextColors = binding.textInput.hintTextColors
        /**
         * Kept so the previous watcher can be removed on rebind; otherwise watchers would pile up
         * and each one would clamp the text.
         */
        private var textWatcher: TextWatcher? = null
        private var numberInput: NumberInput? = null
        private var valueToRepresent = ""

        /**
         * Set to false only when a required field loses focus while empty. While it is false,
         * gaining focus takes the notify branch of updateHintAndBackground instead of the primary
         * outline.
         */
        private var isValidationSuccess = true
        /**
         * Mirror of the current text, updated by the watcher and by setupTextInput. It drives the
         * clear button and the required-field check.
         */
        private var inputText: String = ""

        init {
            binding.clearTextLayout.setOnClickListener(::onClearClick)
            binding.textInput.setMaxLength(4)

            // Done clears focus, so the focus listener runs: it clamps to the minimum and reports
            // the value. Returning true consumes the action; any other action falls through to
            // default handling.
            binding.textInput.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.textInput.clearFocus()
                    KeyboardUtils.hideKeyboard(binding.textInput)
                    true
                } else {
                    false
                }
            }
        }

        private fun onClearClick(view: View) {
            clearInput()
        }

        /**
         * setText("") also triggers the watcher, which hides the clear button. The watcher never
         * reports values, so null is sent to the contract here directly.
         */
        private fun clearInput() {
            val textInput = binding.textInput
            inputText = ""
            KeyboardUtils.hideKeyboard(textInput)
            textInput.setText("")
            numberInput?.iWorkflowContract?.onValueProduced(null)
        }

        /**
         * Whole values are shown without a fraction, so 5.0 becomes "5" through toInt while 5.5
         * stays "5.5". A null value gives an empty field.
         */
        override fun bind(numberInput: NumberInput, isDividerVisible: Boolean) {
            this.numberInput = numberInput
            isValidationSuccess = true
            valueToRepresent = numberInput.value?.let { value ->
                if(isWholeNumber(value)) value.toInt().toString()
                else value.toString()
            } ?: ""
            setupTextInputLayout()
            setupLabel()
            setupHelperText()
            setupTextInput()
        }

        /**
         * Disabled items get a fainter stroke (monochromeAlpha12) than the default
         * monochromeAlpha24. The outline is rebuilt on every bind.
         */
        private fun setupTextInputLayout(): LinearLayout = with(binding.textInputLayout) {
            applyRoundedOutline(12)
            background = if (numberInput?.isEnabled == true) setBackground()
            else setBackground(R.color.monochromeAlpha12)
            return this
        }

        /**
         * Required titles get a colored " *" suffix, red for disabled and error-colored for
         * enabled. A null title clears any text left over from a previous item.
         */
        private fun setupLabel() = with(binding) {
            numberInput?.title?.let { title ->
                labelTextView.text = if (!numberInput!!.isEnabled) {
                    val colorForDisabledState = provideColor(R.color.statusColorTextDisabled)
                    labelTextView.setTextColor(colorForDisabledState)
                    if (numberInput!!.isRequired) formatTitleWithColorText(
                        title,
                        R.color.contrastColorRed30
                    )
                    else title
                } else {
                    labelTextView.setTextColor(defaultLabelTextColors)
                    if (numberInput!!.isRequired) formatTitleWithColorText(
                        title,
                        R.color.statusColorTextError
                    )
                    else title
                }
            } ?: run { labelTextView.text = null }
        }

        private fun setupTextInput(): TextInputEditText = with(binding) {
            // Replaces the listener on each bind, so it always reads the currently bound
            // numberInput through the holder property.
            textInput.setOnFocusChangeListener { _, hasFocus ->
                numberInput?.iWorkflowContract?.onFocusChanged(hasFocus)
                if (!hasFocus) {
                    // minValue is a string. A value that does not parse as Int, such as "2.5",
                    // disables the minimum. For example, with min "10", leaving the field with "3"
                    // rewrites it to "10".
                    val minIntegerValue = numberInput?.formatter?.minValue?.toIntOrNull()
                    val enteredNumber = textInput.text.toString().toDoubleOrNull()
                    if ((minIntegerValue != null) && (enteredNumber != null) && (enteredNumber < minIntegerValue)) {
                        textInput.setText(minIntegerValue.toString())
                    }
                }
                visibilityClearTextButton(inputText)
                updateHintAndBackground(hasFocus)
                // Reported after clamping, so the example above sends 10.0. An empty field reports
                // null.
                numberInput?.iWorkflowContract?.onValueProduced(textInput.text.toString().toDoubleOrNull())
            }
            numberInput?.let { component ->
                textInput.hint = component.settings?.placeholder
                textInput.isEnabled = component.isEnabled
            }

            if (!textInput.isEnabled) {
                textInput.setHintTextColor(provideColor(R.color.statusColorTextDisabled))
            } else {
                textInput.setHintTextColor(defaultHintTextColors)
            }

            // Plain number class without decimal or sign flags, so typing is limited to unsigned
            // digits. A fractional bound value such as "5.5" is still placed in the field by
            // setText below.
            textInput.inputType = InputType.TYPE_CLASS_NUMBER

            // The old watcher must be detached before restoring the bound text; otherwise it would
            // clamp the restored value. inputText is then synced by hand because no watcher sees
            // this setText.
            textWatcher?.let { textInput.removeTextChangedListener(it) }
            textInput.setText(valueToRepresent)
            textInput.setSelection(valueToRepresent.length)
            inputText = valueToRepresent
            textWatcher = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Runs for every edit, including programmatic setText calls from clearing and
                    // clamping.
                    numberInput?.let { component ->
                        inputText = s.toString()

                        if (s.isNullOrEmpty()) {
                            visibilityClearTextButton("")
                        } else {
                            val enteredNumber = s.toString().toDouble()
                            visibilityClearTextButton(inputText)
                            val minIntegerValue = component.formatter?.minValue?.toIntOrNull()
                            // Setting text here runs this watcher again; the clamped text equals
                            // the bound, so the second pass stops. While the field has focus the
                            // minimum is applied by the focus listener, so partial input can be typed.
                            if ((minIntegerValue != null) && !textInput.isFocused && (enteredNumber < minIntegerValue)) {
                                val formatTextToSet = minIntegerValue.toString()
                                textInput.setText(formatTextToSet)
                                textInput.setSelection(formatTextToSet.length)
                                return
                            }
                            // The maximum is applied even while focused, since any longer input
                            // only grows. With max "100", typing "150" becomes "100" with the
                            // cursor at the end. The watcher then reruns, finds 100 is not above
                            // 100, and stops.
                            val maxIntegerValue = component.formatter?.maxValue?.toIntOrNull()
                            if ((maxIntegerValue != null) && (enteredNumber > maxIntegerValue)) {
                                val formatTextToSet = maxIntegerValue.toString()
                                textInput.setText(formatTextToSet)
                                textInput.setSelection(formatTextToSet.length)
                            }
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

            }
            textInput.addTextChangedListener(textWatcher)
            return textInput
        }

        /**
         * Focused and valid shows the primary outline. Otherwise it first paints the notify state,
         * then either keeps it with a "required" message when a required field is empty, or resets
         * the outline and secondary-colored hint.
         */
        private fun updateHintAndBackground(hasFocus: Boolean) {
            if (hasFocus && isValidationSuccess) {
                binding.textInputLayout.background = setBackground(
                    R.color.mainColorPrimarySmartStaff
                )
            } else {
                binding.textInputLayout.background = setBackground(R.color.statusColorFillNotify)
                val colorTextNotify = provideColor(R.color.statusColorTextNotify)
                binding.vHelperText.apply {
                    setTextColor(colorTextNotify)
                    visible()
                }
                if (numberInput?.isRequired == true && inputText.isEmpty()) {
                    isValidationSuccess = false
                    binding.vHelperText.text = Util.getString(R.string.required_field)
                } else {
                    isValidationSuccess = true
                    val background = setBackground()
                    binding.textInputLayout.background = background
                    val color = provideColor(R.color.textColorSecondary)
                    binding.vHelperText.setTextColor(color)
                    bindHelperText()
                }
            }
        }

        /**
         * Starts from the secondary color on every bind so a disabled item's grey does not carry
         * over to an enabled one.
         */
        private fun setupHelperText() = with(binding) {
            val textColor = provideColor(R.color.textColorSecondary)
            vHelperText.setTextColor(textColor)
            numberInput?.let { component ->
                if (!component.isEnabled) {
                    val colorForDisabledState = provideColor(R.color.statusColorTextDisabled)
                    vHelperText.setTextColor(colorForDisabledState)
                }
            }
            bindHelperText()
        }

        /**
         * Shows the component hint below the field. The placeholder inside the field comes
         * separately from settings.placeholder.
         */
        private fun bindHelperText() = with(binding) {
            if (numberInput?.hint != null) {
                vHelperText.text = numberInput?.hint
                vHelperText.visible()
            } else {
                vHelperText.gone()
            }
        }

        /**
         * Visible only while the field is focused and has text, so it disappears on blur even when
         * text remains.
         */
        private fun visibilityClearTextButton(enteredText: String) {
            binding.clearTextLayout.visibility =
                if (enteredText.isNotEmpty() && binding.textInput.isFocused) View.VISIBLE else View.GONE
        }

        /**
         * " *" has two characters, so the start index skips the space and only the asterisk is
         * colored. For "Age", the full string "Age *" has length 5, and the span covers index 4 to
         * 5.
         */
        private fun formatTitleWithColorText(
            title: String,
            @ColorRes colorEndText: Int
        ): CharSequence {
            val additionalString = " *"
            val fullString = "${title}$additionalString"
            val spannable = SpannableStringBuilder(fullString)

            val startIndex = fullString.length - additionalString.length + 1
            val endIndex = fullString.length
            val color = provideColor(colorEndText)
            spannable.setSpan(
                ForegroundColorSpan(color),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannable
        }

        /**
         * Creates a new transparent rectangle with a 1dp stroke in the given color and 12dp
         * corners on each call, matching the 12 passed to applyRoundedOutline.
         */
        private fun setBackground(@ColorRes strokeColor: Int = R.color.monochromeAlpha24): Drawable {
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.setColor(provideColor(R.color.colorTransparent))
            drawable.setStroke(1.dpToPx(), provideColor(strokeColor))
            drawable.cornerRadius = 12.dpToPx().toFloat()
            return drawable
        }

        /**
         * Resolves the color through BasicApp.context rather than itemView's context.
         */
        private fun provideColor(@ColorRes resId: Int): Int {
            return ContextCompat.getColor(BasicApp.context, resId)
        }
    }
}
