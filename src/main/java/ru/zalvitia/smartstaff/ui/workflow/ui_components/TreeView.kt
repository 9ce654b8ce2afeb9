/*
 * Describes a tree-view workflow component whose value is a nullable list of tree-view network
 * models. The constructor hands its appearance, state and settings fields to the NewUiComponent
 * base. deepCopy builds a new instance through the data-class copy, then attaches the workflow
 * contract to it.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowTreeViewUiComponentNetworkModel
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.model.WorkflowNestedForm
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentAppearance
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentFormatter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.common.UiComponentSettings

/**
 * The base constructor gets value = null, while this class overrides value. Reads of value
 * therefore go to the override. The 0 is passed positionally between isEnabled and nestedForm.
 */
data class TreeView(
    override val value: List<WorkflowTreeViewUiComponentNetworkModel>?,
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
) : NewUiComponent<List<WorkflowTreeViewUiComponentNetworkModel>>(
    value = null,
    id = id,
    appearance = appearance,
    formatter = formatter,
    title = title,
    hint = hint,
    imageDrawable = imageDrawable,
    imageUrl = imageUrl,
    isRequired = isRequired,
    actions = actions,
    isVisible = isVisible,
    isEnabled = isEnabled,
    0,
    nestedForm = nestedForm,
    settings = settings,
    version = version
) {

    /**
     * There is no formatter parameter, so the result keeps this instance's formatter.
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
    ): NewUiComponent<List<WorkflowTreeViewUiComponentNetworkModel>> {
        // The cast checks only that value is a List or null, because the element type is erased.
        // Any non-list value throws ClassCastException.
        return this.copy(
            value = value as List<WorkflowTreeViewUiComponentNetworkModel>?,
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
        ).also {
            // copy() takes no contract, so the contract is set on the new instance afterwards.
            // Passing null leaves the copy with no contract.
            it.iWorkflowContract = workflowContract
        }
    }
}
