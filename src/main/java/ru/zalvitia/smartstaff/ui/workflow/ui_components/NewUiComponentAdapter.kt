package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

/**
 * Items are compared with NewUiComponent.diffUtil. Each item's viewType chooses its holder in
 * onCreateViewHolder.
 */
class NewUiComponentAdapter : ListAdapter<NewUiComponent<*>, NewUiComponent.NewUiComponentViewHolder<out NewUiComponent<*>>>(NewUiComponent.diffUtil) {

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        return item.viewType
    }

    /**
     * Hidden components are dropped before diffing, so adapter positions count only visible items.
     * A null list stays null and clears the adapter.
     */
    override fun submitList(list: List<NewUiComponent<*>>?) {
        val filteredByVisibleList = list?.filter { it.isVisible }
        super.submitList(filteredByVisibleList)
    }

    /**
     * Both overloads filter, so either entry point shows only visible items.
     */
    override fun submitList(list: List<NewUiComponent<*>>?, commitCallback: Runnable?) {
        val filteredByVisibleList = list?.filter { it.isVisible }
        super.submitList(filteredByVisibleList, commitCallback)
    }

    override fun onBindViewHolder(holder: NewUiComponent.NewUiComponentViewHolder<out NewUiComponent<*>>, position: Int) {
        // The divider is shown on every item except the last. With 5 items, position 4 gives 4 - 5
        // = -1, so it gets no divider. The cast assumes the holder was created for this item's
        // viewType.
        val item = getItem(position)
        (holder as NewUiComponent.NewUiComponentViewHolder<NewUiComponent<*>>)
            .bind(item, isDividerVisible = (holder.bindingAdapterPosition - itemCount) != -1)
    }

    /**
     * Every viewType an item can report must be listed here. Any other value throws
     * IllegalArgumentException when the holder is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewUiComponent.NewUiComponentViewHolder<out NewUiComponent<*>> {
        return when (viewType) {
            10 -> TextField.TextFieldUiComponentViewHolder(parent)
            21 -> TextArea.TextAreaUiComponentViewHolder(parent)
            13 -> NumberInput.NumberInputUiComponentViewHolder(parent)
            5 -> Button.ButtonUiComponentViewHolder(parent)
            23 -> DatePicker.DatePickerUiComponentViewHolder(parent)
            2 -> ChipGroup.ChipGroupViewHolder(parent)
            24 -> NumberField.NumberFieldUiComponentViewHolder(parent)
            17 -> SingleSelectString.SingleSelectStringUiComponentViewHolder(parent)
            18 -> MultiSelect.MultiSelectUIComponentViewHolder(parent)
            19 -> PopupMultiSelect.PopupMultiSelectUiComponentViewHolder(parent)
            14 -> NumberMultiSelect.NumberMultiSelectUiComponentViewHolder(parent)
            15 -> SingleSelectOrganization.SingleSelectOrganizationUiComponentViewHolder(parent)
            6 -> SingleSelectEmployee.SingleSelectEmployeeUiComponentViewHolder(parent)
            3 -> SingleSelectDate.SingleSelectDateUiComponentViewHolder(parent)
            8 -> Switch.SwitchUiComponentViewHolder(parent)
            1 -> Checkbox.CheckboxUiComponentViewHolder(parent)
            7 -> SingleSelectSalary.SingleSelectSalaryUiComponentViewHolder(parent)
            16 -> ButtonNegativeColorSchemeText.ButtonNegativeColorUiComponentViewHolder(parent)
            // Both 5 and 0 create a ButtonUiComponentViewHolder.
            0 -> Button.ButtonUiComponentViewHolder(parent)
            22 -> TextBlock.TextUiComponentViewHolder(parent)
            9 -> Text.TextUiComponentViewHolder(parent)
            4 -> InfoBanner.InfoBannerUiComponentViewHolder(parent)
            12 -> TextTrending.TextTrendingUiComponentViewHolder(parent)
            11 -> TextHint.TextHintUiComponentViewHolder(parent)
            20 -> Stage.StageUiComponentViewHolder(parent)
            else -> throw IllegalArgumentException("ViewType $viewType is illegal")
        }
    }
}
