/*
 * Displays and edits a workflow form field that holds a multi-line text value, and reports that
 * value back through the component's workflow contract. The data class carries the field's
 * configuration, and deepCopy rebuilds it with new values while keeping the contract attached. The
 * view holder keeps the bound component and a validation flag as shared state. bind stores both
 * and then restyles the input, helper text and label before filling in the text. Typing updates a
 * character counter and cuts input at settings.maxValue. Losing focus, by Done, a row tap or focus
 * moving elsewhere, runs updateHintAndBackground, which either flags an empty required field or
 * sends the text via onValueProduced.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import ru.zalvitia.smartstaff.databinding.ItemUicomponentTextAreaBinding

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
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings

/**
 * Immutable model of one text-area component whose value is the entered text, or null when nothing
 * is set; the view type passed to the base class selects TextAreaUiComponentViewHolder.
 */
data class TextArea(
    override val value: String?,
    override val id: String, /** Идентификатор компонента */
    override val appearance: UiComponentAppearance?,
    override val formatter: UiComponentFormatter?,
    override val nestedForm: WorkflowNestedForm?,
    override val title: String?, /** Заголовок UiCOmponent */
    override val hint: String?, /** Вспомогательный текст, который отображается под полем ввода */
    override val imageDrawable: Int?,
    override val imageUrl: String?,
    override val isRequired: Boolean,
    override val actions: List<WorkflowActionPresentationModel>?,
    override val isVisible: Boolean,
    override val isEnabled: Boolean,
    override val settings: UiComponentSettings.TextArea?,
    override val version: Double?
) : NewUiComponent<String>(value, id, appearance, formatter, title, hint, imageDrawable, imageUrl, isRequired, actions, isVisible, isEnabled, VIEW_TYPE_TEXT_AREA, nestedForm, settings, version) {

    /**
     * formatter is not a parameter here, so the copy keeps this instance's formatter through
     * copy's defaults.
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
        // value must be a String or null, and settings non-null of this type, otherwise the casts throw.
        return copy(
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
            settings = settings as UiComponentSettings.TextArea,
            version = version
        ).apply {
            // copy only passes primary-constructor properties, so the contract must be assigned to
            // the new instance afterwards or its callbacks would be lost.
            iWorkflowContract = workflowContract
        }
    }

    /**
     * The holder is recycled across components, so every setup method resets colours and
     * visibility that a previous bind may have changed.
     */
    class TextAreaUiComponentViewHolder(parent: ViewGroup) :
        NewUiComponent.NewUiComponentViewHolder<TextArea>(parent, R.layout.item_uicomponent_text_area) {

        private val binding = ItemUicomponentTextAreaBinding.bind(itemView)
        /**
         * Captured from the inflated layout before any bind, so an enabled label can go back to
         * its original colour list after a disabled one was tinted.
         */
        private val defaultLabelTextColors = binding.vLabel.textColors
        private val defaultHintTextColors = binding.vTextInput.hintTextColors
        /**
         * Null until the first bind, so every listener uses safe calls and does nothing before
         * that.
         */
        private var textArea: TextArea? = null
        /**
         * Becomes false only when a required field loses focus while empty, and goes back to true
         * on each bind.
         */
        private var isValidationSuccess: Boolean = true

        init {

            // Настраиваем поле ввода
            binding.vTextInput.apply {

                // Fires when focus is gained and when it is lost, so validation runs on both
                // transitions.
                setOnFocusChangeListener { _, focused ->
                    // Коллбек, который вернет фокус поля
                    textArea?.iWorkflowContract?.onFocusChanged(focused)
                    updateHintAndBackground(focused)
                }

                // Скрываем клавиатуру по нажатию Done
                setOnEditorActionListener { _, actionId, _ ->

                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // Clearing focus triggers the focus listener, which validates and may
                        // report the value, before the keyboard hides.
                        clearFocus()
                        KeyboardUtils.hideKeyboard(this)
                        // Returning true consumes Done so the default IME handling does not run as
                        // well.
                        true
                    } else {
                        false
                    }
                }

                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    // Example: with maxValue 10, pasting into a 9-character field to reach 12
                    // characters replaces the text with its first 10 and moves the cursor to the
                    // end. That setText calls this method again with length 10, which only
                    // refreshes the counter.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        val currentLength = s?.length ?: 0
                        textArea?.settings?.let { settings ->
                            settings.maxValue?.let { maxValue ->
                                val maxLength = maxValue.toInt()
                                // The counter text is rewritten on every change, even when
                                // setupCharacterCount has hidden the counter for a zero limit.
                                binding.vCharacterCount.text = this@apply.resources.getString(R.string.character_count, currentLength, maxLength)
                                // A limit of zero means no limit, so text of any length is kept.
                                if (maxLength != 0 && currentLength > maxLength) {
                                    // Ограничиваем длину, если превышена
                                    val truncatedText = s?.subSequence(0, maxLength).toString()
                                    setText(truncatedText)
                                    setSelection(truncatedText.length)
                                }
                            }
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {}
                })
            }

            // Tapping anywhere on the row outside the input removes focus, which also triggers
            // validation.
            itemView.setOnClickListener {
                binding.vTextInput.clearFocus()
                KeyboardUtils.hideKeyboard(binding.vTextInput)
            }
        }

        /**
         * Shows the component's hint as helper text, or hides the helper view when there is no
         * hint; updateHintAndBackground calls this to replace its error text.
         */
        private fun bindHelperText() {
            with(binding) {
                if (textArea?.hint != null) {
                    vHelperText.text = textArea?.hint
                    vHelperText.visible()
                } else {
                    vHelperText.gone()
                }
            }
        }

        /**
         * Добавляет к заголовку звёздочку, окрашенную в переданный цвет.
         *
         * @param text Исходный текст заголовка
         * @param textColor Цвет звёздочки
         * @return Форматированный текст
         */
        private fun formatTitleWithColorText(
            text: String,
            @ColorRes textColor: Int
        ): CharSequence {
            // Создаем строку с дополнительным символом звездочки
            val workingText = "$text *"

            // Создаем построитель SpannableString
            val spannableStringBuilder = SpannableStringBuilder(workingText)

            // Окрашиваем только последний символ в переданный цвет
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(
                    provideColor(textColor)
                ),
                workingText.length - 1,
                workingText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Возвращаем спаннированную строку
            return spannableStringBuilder
        }

        /**
         * Colours are resolved through the application context from BasicApp instead of the item
         * view's context.
         */
        private fun provideColor(@ColorRes colorResId: Int): Int {
            val context: Context = BasicApp.context
            return ContextCompat.getColor(context, colorResId)
        }

        /**
         * Builds a new drawable on each call: transparent fill, 1dp border in the given colour,
         * 12dp corners. The default border is the normal idle state.
         */
        private fun setBackground(@ColorRes strokeColor: Int = R.color.monochromeAlpha24): Drawable {
            return GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE // Форма фона (прямоугольник)
                setColor(provideColor(R.color.colorTransparent)) // Прозрачный фон
                setStroke(
                    dpToPx(1),
                    provideColor(strokeColor)
                ) // Толщина и цвет границы
                cornerRadius = dpToPx(12).toFloat() // Радиус скругления
            }
        }

        /**
         * Does nothing when maxValue is null. Otherwise it sets the counter colour and shows "0 of
         * max", which bind's setText then replaces through the text watcher.
         */
        private fun setupCharacterCount(@ColorRes textHintColor: Int) {
            with(binding) {
                textArea?.settings?.maxValue?.toInt()?.let { maxLength ->
                    vCharacterCount.apply {
                        setTextColor(provideColor(textHintColor))

                        // A zero limit hides the counter, matching the watcher's treatment of zero
                        // as no limit.
                        if (maxLength == 0) {
                            gone()
                        } else {
                            text = Util.getString(R.string.character_count, 0, maxLength)
                        }
                    }
                }
            }
        }

        /**
         * The secondary colour is set first so a recycled view that showed an error or a disabled
         * state gets the normal colour back.
         */
        private fun setupHelperText() {
            with(binding) {
                vHelperText.setTextColor(provideColor(R.color.textColorSecondary))

                textArea?.let {
                    if (!it.isEnabled) {
                        val colorHint = provideColor(R.color.statusColorTextDisabled)
                        vHelperText.setTextColor(colorHint)
                    }
                }
            }

            bindHelperText()
        }

        /**
         * A required field gets a trailing asterisk in a red colour: a softer red when disabled,
         * the error red when enabled. The counter colour always follows the enabled state, even
         * without a title.
         */
        private fun setupLabel() {
            with(binding) {
                textArea?.let { textArea ->

                    textArea.title?.let { title ->
                        var textTitle: CharSequence = title

                        if (!textArea.isEnabled) {
                            // The counter color follows the enabled state.
                            setupCharacterCount(R.color.statusColorTextDisabled)
                            val disabledColor = provideColor(R.color.statusColorTextDisabled)
                            vLabel.setTextColor(disabledColor)

                            if (textArea.isRequired) {
                                textTitle =
                                    formatTitleWithColorText(title, R.color.contrastColorRed30)
                            }
                        } else {
                            setupCharacterCount(R.color.textColorSecondary)
                            vLabel.setTextColor(defaultLabelTextColors)

                            if (textArea.isRequired) {
                                textTitle =
                                    formatTitleWithColorText(
                                        title,
                                        R.color.statusColorTextError
                                    )
                            }
                        }
                        vLabel.text = textTitle
                    } ?: run {
                        // Without a title the label text is cleared so a recycled view does not
                        // keep a previous component's title.
                        vLabel.text = null
                        setupCharacterCount(
                            if (textArea.isEnabled) R.color.textColorSecondary else R.color.statusColorTextDisabled
                        )
                    }
                }
            }
        }

        private fun setupTextInput() {
            with(binding) {
                vTextInput.apply {
                    this.applyRoundedOutline(12)
                    hint = textArea?.settings?.placeholder
                    // Falls back to disabled when no component is bound.
                    isEnabled = textArea?.isEnabled ?: false

                    // Reads the state just set on the view, so the border and placeholder colours
                    // always match what the user can do.
                    if (this.isEnabled) {
                        background = setBackground()
                        setHintTextColor(defaultHintTextColors)
                    } else {
                        background = setBackground(R.color.monochromeAlpha12)
                        setHintTextColor(provideColor(R.color.statusColorTextDisabled))
                    }
                }
            }
        }

        /**
         * Focused and valid gives the primary-colour border. In every other case, including
         * regaining focus after a failed check, it first shows the required-field error and then
         * checks again: an empty required field keeps the error, and anything else restores the
         * normal look and reports the text.
         */
        private fun updateHintAndBackground(isFocused: Boolean) {
            with(binding) {
                if (isFocused && isValidationSuccess) {
                    vTextInput.background = setBackground(R.color.mainColorPrimarySmartStaff)
                } else {
                    vTextInput.background = setBackground(R.color.statusColorFillNotify)
                    val errorText = Util.getString(R.string.required_field)
                    vHelperText.apply {
                        text = errorText
                        setTextColor(provideColor(R.color.statusColorTextNotify))
                        visible()
                    }

                    // A null maxValue gives null, which is not equal to 0, so only an explicit
                    // zero limit skips the required check.
                    val isMaxValueZero =
                        textArea?.settings?.maxValue?.toInt() == 0

                    if (textArea?.isRequired == true && !isMaxValueZero && vTextInput.text.toString().isEmpty()) {
                        isValidationSuccess = false
                        vHelperText.text = Util.getString(R.string.required_field)
                    } else {
                        isValidationSuccess = true
                        bindHelperText()
                        vTextInput.background = setBackground()
                        vHelperText.setTextColor(provideColor(R.color.textColorSecondary))
                        // The value is reported only from this branch, so an empty required field
                        // never produces a value until it is filled.
                        textArea?.iWorkflowContract?.onValueProduced(vTextInput.text.toString())
                    }
                }
            }
        }

        /**
         * isValidationSuccess is reset before styling so an error from the previous component does
         * not carry over. setText comes last so the text watcher already sees this component's
         * settings when it updates the counter or cuts the text.
         */
        override fun bind(textArea: TextArea, isDividerVisible: Boolean) {
            this.textArea = textArea
            isValidationSuccess = true
            setupTextInput()
            setupHelperText()
            setupLabel()
            binding.vTextInput.setText(textArea.value)
        }
    }

}
