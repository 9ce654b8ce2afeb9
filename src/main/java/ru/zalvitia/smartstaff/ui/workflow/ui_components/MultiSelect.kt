/*
 * Describes a workflow form field whose value is a list of chosen options, shown as a list of
 * check-box rows that is always open. The options come from its MultiSelect settings and are
 * marked with the current value through PopupMultiSelect.markChosen. Toggles are handled by
 * PopupMultiSelect's item adapter, and the holder turns the adapter's current list into the
 * produced value. While the field is disabled, touches on the list are intercepted and toggles are
 * not reported.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.SelectBlockBinding
import ru.zalvitia.smartstaff.data.api.model.workflow.MultiSelectWorkflowValueObject
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings

/**
 * A multiple choice among up to three options, listed in place. The value is the list of chosen
 * options.
 */
data class MultiSelect(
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
    override val settings: UiComponentSettings.MultiSelect?,
    override val version: Double?
) : NewUiComponent<List<*>>(
    value, id, appearance, formatter, title, hint, imageDrawable, imageUrl,
    isRequired, actions, isVisible, isEnabled, VIEW_TYPE_MULTI_SELECT, nestedForm, settings, version
) {

    /**
     * Settings that are not UiComponentSettings.MultiSelect become null rather than throwing,
     * while the value must be a List or null. formatter is kept from this instance, and the
     * contract is re-attached to the copy.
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
        settings = settings as? UiComponentSettings.MultiSelect,
        version = version
    ).also { it.iWorkflowContract = workflowContract }

    class MultiSelectUIComponentViewHolder(parent: ViewGroup) :
        NewUiComponentViewHolder<MultiSelect>(parent, R.layout.item_uicomponent_select_block) {

        private val binding = SelectBlockBinding.bind(itemView)
        /**
         * The component bound last. The adapter and touch callbacks read its enabled flag and
         * contract when an event happens.
         */
        private var multiSelect: MultiSelect? = null
        /**
         * Each toggle reports the whole set of selected rows rather than the toggled row, and only
         * while the bound component is enabled.
         */
        private val adapter = PopupMultiSelect.PopupMultiSelectUiComponentItemAdapter { _, _ ->
            if (multiSelect?.isEnabled == true) multiSelect?.iWorkflowContract?.onValueProduced(chosen())
        }

        init {
            binding.rvSelectBlock.layoutManager = LinearLayoutManager(itemView.context)
            binding.rvSelectBlock.adapter = adapter
            binding.rvSelectBlock.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                // Returning true for a disabled component swallows the gesture before any row sees
                // it. Before the first bind the field is null, so touches pass through.
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean =
                    multiSelect?.isEnabled == false
            })
        }

        /**
         * The adapter sets isSelected on its own item before calling back, so filtering the
         * current list already reflects the tap.
         */
        private fun chosen(): List<MultiSelectWorkflowValueObject> = adapter.currentList.filter { it.isSelected }

        override fun bind(newUiComponent: MultiSelect, isDividerVisible: Boolean) = with(binding) {
            multiSelect = newUiComponent
            vTitle.text = newUiComponent.getRequiredTitle(root.context)
            vHint.isVisible = !newUiComponent.hint.isNullOrBlank()
            vHint.text = newUiComponent.hint
            vDropDownMenu.isVisible = true
            // markChosen gives the adapter fresh copies, so toggling rows never changes the option
            // objects held in the settings.
            adapter.submitList(PopupMultiSelect.markChosen(newUiComponent.settings?.availableValues, newUiComponent.value))
        }
    }
}
