/*
 * A form component for picking one date, plus the view holder that draws it as a text field. The
 * component keeps the raw date string, and the holder shows it as dd.MM.yyyy. A tap opens a date
 * picker dialog when the view sits in WorkflowMockListFragment or SimpleWorkflowFragment; in any
 * other fragment the tap goes to the component's workflow contract. A picked date is passed back
 * through the contract's onValueProduced. Opening and dismissing the picker switch the border
 * colors and run the required-field check. deepCopy rebuilds the component and attaches a given
 * contract.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import app.binding.DateInputBinding
import com.google.android.material.textfield.TextInputEditText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.applyRoundedOutline
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.dev_tools.mock_workflow.WorkflowMockListFragment
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.model.Util
import ru.zalvitia.smartstaff.ui.workflow.SimpleWorkflowFragment
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.WorkFlowDatePickerDialog

/**
 * The value is expected as yyyy-MM-dd'T'HH:mm:ss or yyyy-MM-dd, because those are the only
 * patterns getValueForShow can turn into display text; the component passes VIEW_TYPE_DATE to its
 * base.
 */
data class SingleSelectDate(
    override var value: String?,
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
    override val settings: UiComponentSettings? = null,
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
    VIEW_TYPE_DATE,
    nestedForm,
    settings,
    version
) {

    /**
     * One holder can be bound to different components over time, so singleSelectDate points at the
     * current one; it is set only in bind, and until then taps and styling do nothing.
     */
    class SingleSelectDateUiComponentViewHolder(parent: ViewGroup) :
        NewUiComponentViewHolder<SingleSelectDate>(parent, R.layout.item_uicomponent_date_picker) {
        /**
         * Set to false only when a required field is left empty after the picker closes; any other
         * close sets it back to true.
         */
        private var isValidationSuccess: Boolean = false
        /**
         * True from the moment the picker opens until its onDismiss runs.
         */
        private var focused = false
        private val binding = DateInputBinding.bind(itemView)
        /**
         * Captured once at construction, so that enabling the field again can bring back the
         * theme's hint colors after the disabled color was set.
         */
        private val defaultHintTextColors = binding.vTextInput.hintTextColors
        private var singleSelectDate: SingleSelectDate? = null
        init {
            isValidationSuccess = true
            // The layout and the inner edit text get the same handler, so a tap on either one is
            // handled.
            binding.vTextInputLayout.setClickListenerWithFeedback { view ->
                when (view.findFragment<Fragment>()) {
                    is WorkflowMockListFragment, is SimpleWorkflowFragment -> {
                        openCalendar()
                    }
                    else -> {
                        // Outside the two listed fragments the holder opens no picker itself; it
                        // only reports the click to the contract.
                        singleSelectDate?.iWorkflowContract?.onClicked()
                    }
                }
            }
            binding.vTextInput.setClickListenerWithFeedback { view ->
                when (view.findFragment<Fragment>()) {
                    is WorkflowMockListFragment, is SimpleWorkflowFragment -> {
                        openCalendar()
                    }
                    else -> {
                        singleSelectDate?.iWorkflowContract?.onClicked()
                    }
                }
            }
        }

        /**
         * An explicit date argument is used before the stored value. A full timestamp is parsed by
         * the first pattern and loses its time part. A date-only string throws in the first
         * pattern and is parsed by the second. Null or unparseable input returns an empty string.
         */
        private fun getValueForShow(date: String? = null): String {
            val dateString = date ?: singleSelectDate?.value ?: return ""
            return runCatching {
                val oldFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                val newFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                val calendar = Calendar.getInstance()
                calendar.time = oldFormat.parse(dateString) ?: Date()
                newFormat.format(calendar.time)
            }.getOrNull() ?: runCatching {
                val parsed = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateString) ?: error("date is null")
                SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(parsed)
            }.getOrNull()
                ?: ""
        }

        private fun openCalendar() {
            // A local copy is taken so the dialog callbacks keep working with the component that
            // opened it.
            val singleSelectDate = singleSelectDate ?: return
            if (!singleSelectDate.isEnabled) return
            focused = true
            // Shows the focused border while the picker is open; onDismiss clears the flag and
            // runs the validation styling again.
            updateHintAndBackground(true)
            WorkFlowDatePickerDialog(
                title = singleSelectDate.title,
                date = singleSelectDate.value,
                minValue = singleSelectDate.formatter?.minValue,
                maxValue = singleSelectDate.formatter?.maxValue,
                onDismiss = {
                    focused = false
                    updateHintAndBackground(focused)
                }
            ).showDatePickerDialog(binding.vTextInput) { newDate ->
                if (this.singleSelectDate?.id == singleSelectDate.id) {
                    // The field is updated only if the holder is still bound to the same id,
                    // because it may have been rebound to another component while the dialog was
                    // open.
                    binding.vTextInput.setText(getValueForShow(newDate))
                }
                // This uses the local copy, so the raw picked value goes to the component that
                // opened the dialog even if the holder is rebound while the dialog is open.
                singleSelectDate.iWorkflowContract?.onValueProduced(newDate)
            }
        }

        /**
         * A null component counts as disabled. A disabled component gets a monochromeAlpha12
         * stroke and disabled colors for the label and icon; an enabled one gets the default
         * stroke.
         */
        private fun setupTextInputLayout(): LinearLayout {
            val inputLayout = binding.vTextInputLayout
            inputLayout.applyRoundedOutline(12)
            val enabled = singleSelectDate?.isEnabled == true
            val calendarIcon = binding.calendarIcon
            val labelText = binding.labelText
            if (enabled) {
                inputLayout.background = setBackground()
                labelText.setTextColor(ContextCompat.getColor(binding.root.context, R.color.textColorSecondary))
                calendarIcon.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(binding.root.context, R.color.iconColorMain))
            } else {
                inputLayout.background = setBackground(R.color.monochromeAlpha12)
                labelText.setTextColor(ContextCompat.getColor(binding.root.context, R.color.statusColorTextDisabled))
                calendarIcon.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(binding.root.context, R.color.iconColorDisabled))
            }
            return inputLayout
        }

        private fun setupLabel() {
            if (singleSelectDate?.title != null) {
                binding.labelText.text = singleSelectDate?.getRequiredTitle(binding.root.context)
            } else {
                // Cleared explicitly so a reused holder does not keep the previous component's
                // title.
                binding.labelText.text = null
            }
        }

        /**
         * The helper color is reset on every bind, because updateHintAndBackground may have left
         * the notify color from an earlier component.
         */
        private fun setupHelperText() {
            val enabled = singleSelectDate?.isEnabled
            val color = if (enabled == true) {
                provideColor(R.color.textColorSecondary)
            } else {
                provideColor(R.color.statusColorTextDisabled)
            }
            binding.vHelperText.setTextColor(color)
            bindHelperText()
        }

        private fun setupTextInput(): TextInputEditText {
            with(binding.vTextInput) {
                isEnabled = singleSelectDate?.isEnabled == true
                if (!isEnabled) {
                    setHintTextColor(provideColor(R.color.statusColorTextDisabled))
                } else {
                    setHintTextColor(defaultHintTextColors)
                }
                // An unparseable value shows as an empty field.
                setText(getValueForShow())
                return this
            }
        }

        private fun bindHelperText() {
            val helperText = binding.vHelperText
            // The helper is hidden whenever there is no hint, so the required-field message from
            // an earlier bind disappears.
            helperText.isVisible = (singleSelectDate?.hint != null)
            helperText.text = singleSelectDate?.hint
        }

        /**
         * The default parameter reads the focused field at the time of the call. When not focused,
         * the notify border and color are applied first. A required field with empty text keeps
         * them and shows the required message; any other case falls back to the default stroke,
         * the secondary color and the hint.
         */
        private fun updateHintAndBackground(focused: Boolean = this.focused) {
            val currentValue = singleSelectDate ?: return
            if (focused) {
                binding.vTextInputLayout.background = setBackground(R.color.mainColorPrimarySmartStaff)
            } else {
                binding.vTextInputLayout.background = setBackground(R.color.statusColorFillNotify)
                val color = provideColor(R.color.statusColorTextNotify)
                val helperText = binding.vHelperText
                helperText.setTextColor(color)
                helperText.visible()
                if (currentValue.isRequired && binding.vTextInput.text.isNullOrEmpty()) {
                    isValidationSuccess = false
                    binding.vHelperText.text = Util.getString(R.string.required_field)
                } else {
                    isValidationSuccess = true
                    binding.vTextInputLayout.background = setBackground()
                    binding.vHelperText.setTextColor(provideColor(R.color.textColorSecondary))
                    bindHelperText()
                }
            }
        }


        /**
         * Colors are resolved with the application context from BasicApp, not with the view's
         * context.
         */
        private fun provideColor(colorResId: Int): Int =
            ContextCompat.getColor(BasicApp.context, colorResId)

        /**
         * Each call builds a new drawable: transparent fill, 1dp stroke, 12dp corners, the same 12
         * that is passed to applyRoundedOutline.
         */
        private fun setBackground(strokeColor: Int = R.color.monochromeAlpha24): Drawable =
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(provideColor(R.color.colorTransparent))
                setStroke(1.dpToPx(), provideColor(strokeColor))
                cornerRadius = 12.dpToPx().toFloat()
            }

        override fun bind(singleSelectDate: SingleSelectDate, isDividerVisible: Boolean) {
            // Stored first, because every setup step after it reads this field.
            this.singleSelectDate = singleSelectDate
            setupTextInputLayout()
            setupLabel()
            setupHelperText()
            setupTextInput()
        }
    }

    /**
     * Data class copy carries over only constructor properties, so formatter is kept from this
     * instance and the contract has to be assigned after copying. A non-null value that is not a
     * String makes the cast throw.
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
    ): NewUiComponent<String> {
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
            settings = settings,
            version = version
        ).also { component -> component.iWorkflowContract = workflowContract }
    }
}
