/*
 * Describes a workflow form field that offers numbers as multi-select chips. numbers and chosen
 * read the raw lists leniently and drop entries of other types. The view holder checks chips from
 * chosen and, on every change, produces the complete list of (number, chosen) pairs.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.view.ViewGroup
import androidx.core.view.isVisible
import app.binding.SelectBlockBinding
import com.google.android.material.chip.Chip
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.isWholeNumber
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings

/**
 * A multiple choice among numbers, shown as chips. The value lists every number with whether it is
 * chosen, as the form is sent back.
 */
data class NumberMultiSelect(
    override val value: List<*>?,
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
    override val version: Double?,
    val availableValues: List<*>?,
) : NewUiComponent<List<*>>(
    value, id, appearance, formatter, title, hint, imageDrawable, imageUrl,
    isRequired, actions, isVisible, isEnabled, VIEW_TYPE_NUMBER_MULTI_SELECT, nestedForm, settings, version
) {

    /** The numbers on offer. */
    val numbers: List<Double> get() = availableValues.orEmpty().mapNotNull { (it as? Number)?.toDouble() }

    /** The chosen numbers: the value may hold plain numbers or (number, chosen) pairs. */
    val chosen: Set<Double>
        get() = value.orEmpty().mapNotNull {
            // A value of [1, (2.0, false), (3, true), "x"] gives {1.0, 3.0}. Only a second element
            // that is exactly true counts as chosen, and Int and Double entries are compared as
            // Double.
            when (it) {
                is Number -> it.toDouble()
                is Pair<*, *> -> (it.first as? Number)?.toDouble()?.takeIf { _ -> it.second == true }
                else -> null
            }
        }.toSet()

    /**
     * The value must be a List or null, or the cast throws. formatter and availableValues are
     * carried over from this instance.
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
    ): NewUiComponent<List<*>> = copy(
        value = value as List<*>?,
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

    class NumberMultiSelectUiComponentViewHolder(parent: ViewGroup) :
        NewUiComponentViewHolder<NumberMultiSelect>(parent, R.layout.item_uicomponent_select_block) {

        private val binding = SelectBlockBinding.bind(itemView)

        override fun bind(newUiComponent: NumberMultiSelect, isDividerVisible: Boolean) = with(binding) {
            vTitle.text = newUiComponent.getRequiredTitle(root.context)
            vHint.isVisible = !newUiComponent.hint.isNullOrBlank()
            vHint.text = newUiComponent.hint
            vChipsItems.isVisible = true
            vChipsItems.isSingleSelection = false
            // Chips are rebuilt on every bind because the holder is recycled. isChecked is set
            // before the listener is attached, so building the chips produces no value.
            vChipsItems.removeAllViews()
            // A mutable copy made on each bind tracks chip states between taps; duplicate numbers
            // share one entry in it.
            val chosen = newUiComponent.chosen.toMutableSet()
            newUiComponent.numbers.forEach { number ->
                vChipsItems.addView(Chip(root.context).apply {
                    // Numbers that isWholeNumber accepts are printed through toInt, so such a 2.0
                    // reads as 2; other numbers keep Double formatting, such as 2.5.
                    text = if (isWholeNumber(number)) number.toInt().toString() else number.toString()
                    isCheckable = true
                    isChecked = number in chosen
                    isEnabled = newUiComponent.isEnabled
                    setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) chosen.add(number) else chosen.remove(number)
                        // Sends every offered number paired with its state. With numbers 1, 2, 3
                        // and only 2 checked, it sends [(1.0, false), (2.0, true), (3.0, false)],
                        // which chosen reads back as {2.0}.
                        newUiComponent.iWorkflowContract?.onValueProduced(
                            newUiComponent.numbers.map { it to (it in chosen) }
                        )
                    }
                })
            }
        }
    }
}
