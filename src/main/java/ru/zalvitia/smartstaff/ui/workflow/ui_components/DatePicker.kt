/*
 * Defines a date-picker workflow component and the view holder that renders it. The data class
 * carries the component's value, texts, flags and date-picker settings, and deepCopy rebuilds it
 * with a given workflow contract attached. On each bind the holder fills the label, helper text
 * and input, showing the stored date-time as dd.MM.yyyy. A tap opens WorkFlowDatePickerDialog,
 * limited by the settings' min, max and disabled values, and the picked date goes back through the
 * component's iWorkflowContract. While the dialog is open the border uses the primary colour; when
 * it closes, a required field with no shown date gets a notify border and a "required" helper
 * message.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.core.view.isVisible
import app.binding.DateInputBinding
import com.google.android.material.textfield.TextInputEditText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import androidx.core.content.ContextCompat
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.applyRoundedOutline
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.model.Util
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.WorkFlowDatePickerDialog

/**
 * Passes VIEW_TYPE_DATE_PICKER to the base class. In deepCopy, a non-null value that isn't a
 * String makes the cast throw, and settings of any other settings type become null.
 */
data class DatePicker(
    override val id: String,
    override var value: String?,
    @Deprecated("workflow v2")
    override val appearance: UiComponentAppearance? = null,
    @Deprecated("workflow v2")
    override val formatter: UiComponentFormatter? = null,
    @Deprecated("workflow v2")
    override val nestedForm: WorkflowNestedForm? = null,
    override val title: String?,
    override val hint: String?,
    @Deprecated("workflow v2")
    override val imageDrawable: Int?,
    @Deprecated("workflow v2")
    override val imageUrl: String?,
    override val isRequired: Boolean,
    override val actions: List<WorkflowActionPresentationModel>?,
    override val isVisible: Boolean,
    override val isEnabled: Boolean,
    override val settings: UiComponentSettings.DatePicker?,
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
    VIEW_TYPE_DATE_PICKER,
    nestedForm,
    settings,
    version
) {
    /**
     * create new instance of component from current component
     *
     * @return deep copy of current instance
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
            id = id,
            value = value as String?,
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
            settings = settings as? UiComponentSettings.DatePicker,
            version = version
        ).apply { iWorkflowContract = workflowContract }

    /**
     * Binds one DatePicker into R.layout.item_uicomponent_date_picker. Because the holder can be
     * rebound to other components, it keeps the current one in a field instead of capturing it.
     */
    class DatePickerUiComponentViewHolder(parent: ViewGroup) :
        NewUiComponentViewHolder<DatePicker>(
            parent = parent,
            layoutId = R.layout.item_uicomponent_date_picker
        ) {

        /**
         * Null until the first bind. openCalendar returns early while it is null.
         */
        private var datePicker: DatePicker? = null
        /**
         * True from the moment the dialog opens until its dismissal callback runs.
         */
        private var focused: Boolean = false

        private val binding: DateInputBinding = DateInputBinding.bind(itemView)
        /**
         * Read once at construction, before any disabled colour is applied, so that enabled
         * rebinds can restore the original hint colours.
         */
        private val defaultHintTextColors: ColorStateList? = binding.vTextInput.hintTextColors
        /**
         * Set to false on dialog dismissal when the field is required and shows no text, and set
         * back to true otherwise.
         */
        private var isValidationSuccess: Boolean = true

        /**
         * Listeners are attached to both the layout and the edit text, so a tap on either one
         * opens the calendar.
         */
        init {
            binding.vTextInputLayout.setClickListenerWithFeedback {
                openCalendar()
            }
            binding.vTextInput.setClickListenerWithFeedback {
                openCalendar()
            }
        }

        /**
         * setupTextInputLayout runs first because it resets the border to its neutral or disabled
         * look. A rebind therefore clears any notify border left from an earlier validation.
         */
        override fun bind(datePicker: DatePicker, isDividerVisible: Boolean) {
            this.datePicker = datePicker
            setupTextInputLayout()
            setupLabel()
            setupHelperText()
            setupTextInput()
        }

        private fun openCalendar() {
            val picker = datePicker
                ?: return
            // A disabled component never opens the dialog or changes focus styling.
            if (!picker.isEnabled) return
            focused = true
            updateHintAndBackground(focused)
            // The constructor's trailing lambda clears focus and then runs the validation styling
            // in updateHintAndBackground.
            WorkFlowDatePickerDialog(
                title = picker.title,
                date = picker.value,
                minValue = picker.settings?.minValue,
                maxValue = picker.settings?.maxValue,
                disabledValues = picker.settings?.disabledValues
            ) {
                focused = false
                updateHintAndBackground(focused)
            }.showDatePickerDialog(binding.vTextInput) { newDate ->
                if (datePicker?.id == picker.id) {
                    // The text is updated only if the holder still shows the component that opened
                    // the dialog, so a rebound holder doesn't display another component's date.
                    binding.vTextInput.setText(getValueForShow(newDate))
                }
                // The component that opened the dialog gets the date, even if the holder is
                // rebound while the dialog is open.
                picker.iWorkflowContract?.onValueProduced(newDate)
            }
        }

        private fun provideColor(colorResId: Int): Int {
            // Resolves colours through the application context, not the view's context.
            return ContextCompat.getColor(BasicApp.context, colorResId)
        }

        /**
         * Builds a new drawable on every call. The default stroke is the neutral border colour,
         * and callers pass other colours for the focus, notify and disabled states.
         */
        private fun setBackground(
            @ColorRes
            strokeColor: Int = R.color.monochromeAlpha24
        ): Drawable {
            return GradientDrawable().also { drawable ->
                drawable.shape = GradientDrawable.RECTANGLE
                drawable.setColor(provideColor(R.color.colorTransparent))
                // The 12dp corner radius matches the applyRoundedOutline(12) clip set on the
                // layout.
                drawable.setStroke(dpToPx(1), provideColor(strokeColor))
                drawable.cornerRadius = dpToPx(12).toFloat()
            }
        }

        private fun setupHelperText() {
            // Uses the secondary text colour when enabled. A null component counts as disabled
            // here.
            val statusColorText = if (datePicker?.isEnabled == true) {
                provideColor(R.color.textColorSecondary)
            } else {
                provideColor(R.color.statusColorTextDisabled)
            }
            binding.vHelperText.setTextColor(statusColorText)
            bindHelperText()
        }

        private fun bindHelperText() {
            with(binding) {
                // Visibility depends only on null, so an empty hint still leaves the view visible.
                vHelperText.isVisible = datePicker?.hint != null
                vHelperText.text = datePicker?.hint
            }
        }

        private fun setupLabel() {
            with(binding) {
                // A null title clears the label, so a recycled holder doesn't keep the previous
                // component's title.
                if (datePicker?.title != null) {
                    labelText.text = datePicker!!.getRequiredTitle(root.context)
                } else {
                    labelText.text = null
                }
            }
        }

        private fun setupTextInput(): TextInputEditText =
            with(binding.vTextInput) {
                hint = getPlaceholder()
                // A null component is treated as disabled.
                isEnabled = datePicker?.isEnabled ?: false
                if (!this.isEnabled) {
                    this.setHintTextColor(provideColor(R.color.statusColorTextDisabled))
                } else {
                    this.setHintTextColor(defaultHintTextColors)
                }
                // With no argument, getValueForShow formats the bound component's own value.
                this.setText(getValueForShow())
                this
            }

        private fun setupTextInputLayout(): LinearLayout {
            val isEnabled = datePicker?.isEnabled ?: false
            val root = binding.root
            val inputLayout = binding.vTextInputLayout
            // The outline is reapplied on every bind, together with a background that uses the
            // same 12dp radius.
            inputLayout.applyRoundedOutline(12)
            when (isEnabled) {
                true -> {
                    inputLayout.background = setBackground()
                    binding.labelText.setTextColor(
                        ContextCompat.getColor(root.context, R.color.textColorSecondary)
                    )
                    binding.calendarIcon.imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(root.context, R.color.iconColorMain)
                    )
                }

                else -> {
                    inputLayout.background = setBackground(R.color.monochromeAlpha12)
                    binding.labelText.setTextColor(
                        ContextCompat.getColor(root.context, R.color.statusColorTextDisabled)
                    )
                    binding.calendarIcon.imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(root.context, R.color.iconColorDisabled)
                    )
                }
            }
            return inputLayout
        }

        /**
         * Called with true when the dialog opens and with false when it closes. The false branch
         * first paints the notify state and then either keeps it (required and empty) or restores
         * the normal look.
         */
        private fun updateHintAndBackground(focus: Boolean) {
            datePicker?.also {
                when (focus) {
                    true -> {
                        binding.vTextInputLayout.background =
                            setBackground(R.color.mainColorPrimarySmartStaff)
                    }
                    false -> {
                        binding.vTextInputLayout.background =
                            setBackground(R.color.statusColorFillNotify)
                        val statusColorText = provideColor(R.color.statusColorTextNotify)
                        binding.vHelperText.setTextColor(statusColorText)
                        binding.vHelperText.visible()

                        // Checks the displayed text, not the component's value. A value that can't
                        // be parsed shows as "" and so counts as empty for a required field.
                        if (it.isRequired && (binding.vTextInput.text.isNullOrEmpty())) {
                            isValidationSuccess = false
                            binding.vHelperText.text = Util.getString(R.string.required_field)
                            // Leaves the notify border, notify colour and required message in
                            // place until the next bind or dismissal.
                            return@also
                        } else {
                            isValidationSuccess = true
                        }
                        // Validation passed, so the border, helper colour and hint text go back to
                        // their normal state.
                        binding.vTextInputLayout.background = setBackground()
                        binding.vHelperText.setTextColor(
                            provideColor(R.color.textColorSecondary)
                        )
                        bindHelperText()
                    }
                }
            }
        }

        // Converts a server date-time value into the displayed date, empty when it can't be parsed
        private fun getValueForShow(value: String? = null): String {
            // SimpleDateFormat.parse(String) reads from the start and ignores trailing characters,
            // so values with fractional seconds or a zone suffix still parse. The time part is
            // dropped in the output.
            val inputPattern = "yyyy-MM-dd'T'HH:mm:ss"
            val outputPattern = "dd.MM.yyyy"
            val inputFormat = SimpleDateFormat(inputPattern, Locale.getDefault())
            val outputFormat = SimpleDateFormat(outputPattern, Locale.getDefault())
            val resultValue = runCatching {
                val date = Calendar.getInstance().apply {
                    // A null argument falls back to the bound value. If both are null, the !!
                    // throws inside runCatching and the method returns "".
                    time = inputFormat.parse(value ?: datePicker?.value!!) ?: Date()
                }
                return@runCatching outputFormat.format(date.time)
            }.getOrNull()
            // Any parse failure gives an empty field rather than an error.
            return resultValue ?: ""
        }

        private fun getPlaceholder(): String? {
            // A null placeholder leaves the input with no hint.
            return datePicker?.settings?.placeholder
        }
    }
}
