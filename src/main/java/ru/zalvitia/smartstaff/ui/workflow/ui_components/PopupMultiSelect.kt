/*
 * Describes a workflow form field for a multiple choice, shown as a collapsed field that lists the
 * chosen titles and expands into check-box rows. The companion's markChosen turns the stored value
 * into freshly copied options with isSelected set, and chosenTitles derives the field's text from
 * the same marking. The item adapter, shared with MultiSelect, changes an option's isSelected on
 * each check change and then calls back. The holder then sends every selected option through the
 * workflow contract. Tapping the field expands or collapses the options only when the component is
 * enabled.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.MultiselectItemBinding
import app.binding.SelectBlockBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.inflateLayout
import ru.zalvitia.smartstaff.customview.multiselect.MultiselectItem
import ru.zalvitia.smartstaff.data.api.model.workflow.MultiSelectWorkflowValueObject
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings

/**
 * A multiple choice among more than three options: the chosen names are shown in one field and the
 * options open below it on a tap. The value is the list of chosen options.
 */
data class PopupMultiSelect(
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
    override val settings: UiComponentSettings.MultiSelect,
    override val version: Double?
) : NewUiComponent<List<*>>(
    value, id, appearance, formatter, title, hint, imageDrawable, imageUrl,
    isRequired, actions, isVisible, isEnabled, VIEW_TYPE_POPUP_MULTI_SELECT, nestedForm, settings, version
) {

    /**
     * Settings are not nullable here and the cast is unchecked, so anything other than
     * UiComponentSettings.MultiSelect throws. The value must be a List or null.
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
        settings = settings as UiComponentSettings.MultiSelect,
        version = version
    ).also { it.iWorkflowContract = workflowContract }

    class PopupMultiSelectUiComponentViewHolder(parent: ViewGroup) :
        NewUiComponentViewHolder<PopupMultiSelect>(parent, R.layout.item_uicomponent_select_block) {

        private val binding = SelectBlockBinding.bind(itemView)
        private var multiSelect: PopupMultiSelect? = null
        /**
         * Every toggle reports the full selection that chosen() collects.
         */
        private val adapter = PopupMultiSelectUiComponentItemAdapter { _, _ ->
            multiSelect?.iWorkflowContract?.onValueProduced(chosen())
        }

        init {
            binding.rvSelectBlock.layoutManager = LinearLayoutManager(itemView.context)
            binding.rvSelectBlock.adapter = adapter
            // The click goes through a static helper that reads the currently bound component, so
            // a recycled holder acts for its latest bind.
            binding.vDropDownLayout.setOnClickListener { view -> onPopupViewClick(this, view) }
        }

        private fun chosen(): List<MultiSelectWorkflowValueObject> = adapter.currentList.filter { it.isSelected }

        override fun bind(newUiComponent: PopupMultiSelect, isDividerVisible: Boolean) = with(binding) {
            multiSelect = newUiComponent
            vTitle.text = newUiComponent.getRequiredTitle(root.context)
            vHint.isVisible = !newUiComponent.hint.isNullOrBlank()
            vHint.text = newUiComponent.hint
            vDropDownLayout.isVisible = true
            adapter.submitList(markChosen(newUiComponent.settings.availableValues, newUiComponent.value))
            val names = chosenTitles(newUiComponent.settings.availableValues, newUiComponent.value)
            // With nothing chosen, the field shows the settings placeholder, or stays blank if
            // there is none.
            vItemsField.text = names.ifEmpty { newUiComponent.settings.placeholder.orEmpty() }
        }

        companion object {
            /** Opens or closes the option list of an enabled component. */
            @JvmStatic
            fun onPopupViewClick(holder: PopupMultiSelectUiComponentViewHolder, view: View) {
                val component = holder.multiSelect ?: return
                // An unbound holder and a disabled component both ignore the tap. Only after these
                // checks is the contract told of the click and the list's visibility flipped.
                if (!component.isEnabled) return
                component.iWorkflowContract?.onClicked()
                holder.binding.vDropDownMenu.isVisible = !holder.binding.vDropDownMenu.isVisible
            }
        }
    }

    /**
     * Rows of check boxes, one an option; a tap toggles the option and reports it with its new
     * state.
     */
    class PopupMultiSelectUiComponentItemAdapter(
        private val onToggle: (option: MultiSelectWorkflowValueObject, isSelected: Boolean) -> Unit
    ) : ListAdapter<MultiSelectWorkflowValueObject, PopupMultiSelectUiComponentItemAdapter.PopupMultiSelectUiComponentItemViewHolder>(
        diffUtil
    ) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PopupMultiSelectUiComponentItemViewHolder(parent.inflateLayout(R.layout.item_uicomponent_multiselect_item))

        override fun onBindViewHolder(holder: PopupMultiSelectUiComponentItemViewHolder, position: Int) {
            val option = getItem(position)
            with(holder.binding) {
                // Rows other than the last show a divider, so a list of three draws two.
                vDivider.isVisible = position != itemCount - 1
                // The old listener is removed before isChecked is set. Otherwise, restoring a
                // recycled row's state would fire the previous row's listener and report a toggle
                // nobody made.
                vMultiselectItem.setOnCheckedChangeListener(null)
                vMultiselectItem.text = option.title
                vMultiselectItem.isChecked = option.isSelected
                vMultiselectItem.isEnabled = option.isEnabled
                vMultiselectItem.setOnCheckedChangeListener { _, isChecked ->
                    option.isSelected = isChecked
                    onToggle(option, isChecked)
                }
                // Tapping anywhere on the row toggles the check box, which then runs the listener
                // above; disabled rows ignore the tap.
                root.setOnClickListener { view -> PopupMultiSelectUiComponentItemViewHolder.onItemClick(vMultiselectItem, view) }
            }
        }

        class PopupMultiSelectUiComponentItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val binding = MultiselectItemBinding.bind(view)

            companion object {
                /** A tap on the row toggles its check box. */
                @JvmStatic
                fun onItemClick(item: MultiselectItem, view: View) {
                    if (item.isEnabled) item.toggle()
                }
            }
        }

        companion object {
            private val diffUtil = object : DiffUtil.ItemCallback<MultiSelectWorkflowValueObject>() {
                // Options are matched by id, so the fresh copies from markChosen count as the same
                // rows as before.
                override fun areItemsTheSame(oldItem: MultiSelectWorkflowValueObject, newItem: MultiSelectWorkflowValueObject) =
                    oldItem.id == newItem.id

                // Contents also compare isSelected, so a row whose check state differs is rebound
                // even if object equality ignores that flag.
                override fun areContentsTheSame(oldItem: MultiSelectWorkflowValueObject, newItem: MultiSelectWorkflowValueObject) =
                    oldItem == newItem && oldItem.isSelected == newItem.isSelected
            }
        }
    }

    companion object {
        /** The options as fresh copies, marked selected when the value holds an option of that id. */
        fun markChosen(options: List<MultiSelectWorkflowValueObject>?, value: List<*>?): List<MultiSelectWorkflowValueObject> {
            // Value entries may be option objects, matched by id, or plain id strings, and
            // anything else is skipped. A value of [option a, "b", 7] with options a, b and c
            // marks a and b.
            val ids = value.orEmpty().mapNotNull { (it as? MultiSelectWorkflowValueObject)?.id ?: it as? String }
            return options.orEmpty().map { it.copy(isSelected = it.id in ids) }
        }

        /**
         * Titles of the chosen options in option order, joined with the default ", " separator, as
         * in "A, B". Gives an empty string when none is chosen, which bind replaces with the
         * placeholder.
         */
        fun chosenTitles(options: List<MultiSelectWorkflowValueObject>?, value: List<*>?) =
            markChosen(options, value).filter { it.isSelected }.joinToString { it.title }
    }
}
