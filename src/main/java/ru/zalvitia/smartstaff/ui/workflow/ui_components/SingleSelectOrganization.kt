/*
 * Defines a workflow form component that holds an optional organization value, plus the view
 * holder that shows it. The data class passes its fields to NewUiComponent with the
 * single-select-organization view type, and deepCopy builds a changed copy that carries a given
 * workflow contract. The holder finds its child views once, when it is constructed, and throws if
 * one is absent. On each bind it stores the component and shows the organization name, or a fixed
 * placeholder when there is no value or the name is empty. Taps on the root go to the stored
 * component's contract, first as a click and then once per action.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.zalvitia.smartstaff.databinding.ItemUicomponentSingleSelectOrganizationBinding
import androidx.core.content.ContextCompat
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.data.api.model.workflow.OrganizationWorkflowValueObject
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings
import androidx.viewbinding.ViewBindings

/**
 * Each property overrides the base one and is also passed up by position, so the order of
 * arguments in the supertype call must follow NewUiComponent's constructor order.
 */
data class SingleSelectOrganization(
    override val value: OrganizationWorkflowValueObject?,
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
    override val version: Double?
) : NewUiComponent<OrganizationWorkflowValueObject>(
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
    VIEW_TYPE_SINGLE_SELECT_ORGANIZATION,
    nestedForm,
    settings ,
    version
) {

    /**
     * Properties missing from this parameter list, such as formatter, keep this instance's values
     * because copy defaults them.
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
    ): NewUiComponent<OrganizationWorkflowValueObject> {
        // The cast passes null through but throws ClassCastException for a non-null value of any
        // other type.
        return copy(
            value = value as OrganizationWorkflowValueObject?,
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
        ).apply {
            // The contract is set only on the new copy, and this instance keeps its own.
            this.iWorkflowContract = workflowContract
        }
    }

    class SingleSelectOrganizationUiComponentViewHolder(parent: ViewGroup) :
        NewUiComponentViewHolder<SingleSelectOrganization>(
            parent,
            R.layout.item_uicomponent_single_select_organization
        ) {

        /**
         * Written by bind and read by the click listener. It stays null until the first bind, so
         * taps before then do nothing.
         */
        private var singleSelectOrganization: SingleSelectOrganization? = null

        private val binding: ItemUicomponentSingleSelectOrganizationBinding


        init {
            // Looks up every required child view, remembering the id of the one that may be missing
            val rootView = itemView
            // missingId moves ahead before each lookup. For example, if btnSelect and divider are
            // found but tvOrganization is not, the error names tvOrganization.
            var missingId = R.id.btnSelect
            var bound: ItemUicomponentSingleSelectOrganizationBinding? = null
            // btnSelect is only checked for presence. The binding is built from the other three
            // views and the root.
            if (ViewBindings.findChildViewById<View>(rootView, R.id.btnSelect) as ImageView? != null) {
                missingId = R.id.divider
                val divider: View? = ViewBindings.findChildViewById<View>(rootView, R.id.divider)
                if (divider != null) {
                    missingId = R.id.tvOrganization
                    val tvOrganization = ViewBindings.findChildViewById<View>(rootView, R.id.tvOrganization) as TextView?
                    if (tvOrganization != null) {
                        missingId = R.id.tvTitle
                        val tvTitle = ViewBindings.findChildViewById<View>(rootView, R.id.tvTitle) as TextView?
                        if (tvTitle != null) {
                            // The root is cast to ConstraintLayout, so a layout with a different
                            // root type throws ClassCastException here.
                            bound = ItemUicomponentSingleSelectOrganizationBinding(
                                divider,
                                tvOrganization,
                                tvTitle,
                                rootView as ConstraintLayout
                            )
                        }
                    }
                }
            }
            // bound is still null if any lookup failed, so construction throws and no holder
            // exists with a partial binding.
            binding = bound ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(missingId)
            )

            // The listener is registered once but reads the field at tap time, so it always acts
            // on the component from the latest bind.
            binding.root.setClickListenerWithFeedback {
                // onClicked runs before any action. If actions is null or empty, onClicked is the
                // only call.
                singleSelectOrganization?.iWorkflowContract?.onClicked()
                singleSelectOrganization?.actions?.forEach {
                    // The field is read again on each action, and u is the non-null component
                    // passed with each action in list order.
                    singleSelectOrganization?.let { u ->
                        u.iWorkflowContract?.onActionProduced(u, it)
                    }
                }
            }
        }

        override fun bind(
            singleSelectOrganization: SingleSelectOrganization,
            isDividerVisible: Boolean
        ) {
            // Stored first so that a tap after this point reaches this component.
            this.singleSelectOrganization = singleSelectOrganization
            binding.tvTitle.text = singleSelectOrganization.title

            if (singleSelectOrganization.imageDrawable != null) {
                ContextCompat.getDrawable(
                    binding.root.context,
                    singleSelectOrganization.imageDrawable
                )
            }

            binding.tvOrganization.text = singleSelectOrganization.title
            // Null value, null name and empty name all show the placeholder, and a non-empty name
            // is shown as is. Either branch overwrites the tvTitle text set above.
            singleSelectOrganization.value?.also {
                val displayText = it.name?.takeIf { it.isNotEmpty() }
                    ?: "Организация не выбрана"
                binding.tvTitle.text = displayText
            } ?: kotlin.run {
                binding.tvTitle.text = "Организация не выбрана"
            }
        }
    }
}
