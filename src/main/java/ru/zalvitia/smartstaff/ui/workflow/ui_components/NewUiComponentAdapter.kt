/*
 * Feeds a RecyclerView with workflow form elements and drops hidden ones before ListAdapter diffs
 * the list. Each item reports a view type, and onCreateViewHolder turns that type into the
 * matching holder class. onBindViewHolder then hands the item to that holder, together with
 * whether it should draw a divider. ListAdapter stores only the visible-only list, so positions
 * and itemCount count visible items only.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

class NewUiComponentAdapter : ListAdapter<NewUiComponent<*>, NewUiComponent.NewUiComponentViewHolder<out NewUiComponent<*>>>(NewUiComponent.diffUtil) {

    /**
     * The returned value is the key that onCreateViewHolder switches on to pick a holder class.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        return item.viewType
    }

    /**
     * Both submitList overloads filter, so either entry point drops items whose isVisible is
     * false. A null list stays null and is passed on unchanged.
     */
    override fun submitList(list: List<NewUiComponent<*>>?) {
        val filteredByVisibleList = list?.filter { it.isVisible }
        super.submitList(filteredByVisibleList)
    }

    override fun submitList(list: List<NewUiComponent<*>>?, commitCallback: Runnable?) {
        val filteredByVisibleList = list?.filter { it.isVisible }
        super.submitList(filteredByVisibleList, commitCallback)
    }

    override fun onBindViewHolder(holder: NewUiComponent.NewUiComponentViewHolder<out NewUiComponent<*>>, position: Int) {
        // The cast is unchecked and holds only because the holder was created by
        // onCreateViewHolder from this same item's viewType. The divider is hidden only on the
        // last item: with itemCount 5, position 4 gives 4 - 5 = -1, so false, while position 2
        // gives -3, so true.
        val item = getItem(position)
        (holder as NewUiComponent.NewUiComponentViewHolder<NewUiComponent<*>>)
            .bind(item, isDividerVisible = (holder.bindingAdapterPosition - itemCount) != -1)
    }

    /**
     * Any viewType without a branch here throws IllegalArgumentException. A new NewUiComponent
     * subtype therefore needs both its own viewType constant and a branch in this when.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewUiComponent.NewUiComponentViewHolder<out NewUiComponent<*>> {
        return when (viewType) {
            NewUiComponent.VIEW_TYPE_TEXT_FIELD -> TextField.TextFieldUiComponentViewHolder(parent)
            NewUiComponent.VIEW_TYPE_TEXT_AREA -> TextArea.TextAreaUiComponentViewHolder(parent)
            NewUiComponent.VIEW_TYPE_NUMBER_INPUT -> NumberInput.NumberInputUiComponentViewHolder(parent)
            NewUiComponent.VIEW_TYPE_NESTED_FORM -> Button.ButtonUiComponentViewHolder(parent)
            NewUiComponent.VIEW_TYPE_DATE_PICKER -> DatePicker.DatePickerUiComponentViewHolder(parent)
            NewUiComponent.VIEW_TYPE_CHIP_GROUP -> ChipGroup.ChipGroupViewHolder(parent)
            NewUiComponent.VIEW_TYPE_NUMBER_FIELD -> NumberField.NumberFieldUiComponentViewHolder(parent)
            NewUiComponent.VIEW_TYPE_SINGLE_SELECT_STRING -> SingleSelectString.SingleSelectStringUiComponentViewHolder(parent)
            NewUiComponent.VIEW_TYPE_MULTI_SELECT -> MultiSelect.MultiSelectUIComponentViewHolder(parent)
            NewUiComponent.VIEW_TYPE_POPUP_MULTI_SELECT -> PopupMultiSelect.PopupMultiSelectUiComponentViewHolder(parent)
            NewUiComponent.VIEW_TYPE_NUMBER_MULTI_SELECT -> NumberMultiSelect.NumberMultiSelectUiComponentViewHolder(parent)
            NewUiComponent.VIEW_TYPE_SINGLE_SELECT_ORGANIZATION -> SingleSelectOrganization.SingleSelectOrganizationUiComponentViewHolder(parent)
            NewUiComponent.VIEW_TYPE_SINGLE_SELECT_EMPLOYEE -> SingleSelectEmployee.SingleSelectEmployeeUiComponentViewHolder(parent)
            NewUiComponent.VIEW_TYPE_DATE -> SingleSelectDate.SingleSelectDateUiComponentViewHolder(parent)
            NewUiComponent.VIEW_TYPE_SWITCH -> Switch.SwitchUiComponentViewHolder(parent)
            NewUiComponent.VIEW_TYPE_CHECKBOX -> Checkbox.CheckboxUiComponentViewHolder(parent)
            NewUiComponent.VIEW_TYPE_SINGLE_SELECT_SALARY -> SingleSelectSalary.SingleSelectSalaryUiComponentViewHolder(parent)
            NewUiComponent.VIEW_TYPE_BUTTON_NEGATIVE_COLOR_SCHEME_TEXT -> ButtonNegativeColorSchemeText.ButtonNegativeColorUiComponentViewHolder(parent)
            // Both VIEW_TYPE_NESTED_FORM and VIEW_TYPE_BUTTON create a ButtonUiComponentViewHolder.
            NewUiComponent.VIEW_TYPE_BUTTON -> Button.ButtonUiComponentViewHolder(parent)
            NewUiComponent.VIEW_TYPE_TEXT_BLOCK -> TextBlock.TextUiComponentViewHolder(parent)
            NewUiComponent.VIEW_TYPE_TEXT -> Text.TextUiComponentViewHolder(parent)
            NewUiComponent.VIEW_TYPE_INFO_BANNER -> InfoBanner.InfoBannerUiComponentViewHolder(parent)
            NewUiComponent.VIEW_TYPE_TEXT_TRENDING -> TextTrending.TextTrendingUiComponentViewHolder(parent)
            NewUiComponent.VIEW_TYPE_TEXT_HINT -> TextHint.TextHintUiComponentViewHolder(parent)
            NewUiComponent.VIEW_TYPE_STAGE -> Stage.StageUiComponentViewHolder(parent)
            else -> throw IllegalArgumentException("ViewType $viewType is illegal")
        }
    }
}
