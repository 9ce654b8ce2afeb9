/*
 * Holds a workflow header's state: its expansion flags, actions, a typed value and an optional
 * title and subtitle. It is built from the network model by from() and duplicated by deepCopy().
 * The workflow contract is not a constructor property, so a plain copy() leaves it null.
 * deepCopy() sets it again after copying.
 */
package ru.zalvitia.smartstaff.ui.workflow.ui_components

import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowHeaderUiComponentNetworkModel
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel

data class HeaderNewUiComponent<T>(
        val isExpanded: Boolean,
        val actions: MutableList<WorkflowActionPresentationModel>?,
        val isExpandable: Boolean,
        val value: T,
        val subtitle: String? = null,
        val title: String? = null,
) {
    /**
     * This property is nullable because deep copy's been needed, so the value of this property could be set later
     */
    var iWorkflowContract: NewUiComponent.IWorkflowContract<Any>? = null

    /**
     * A title that is null, empty or the literal text "null" marks the header as fake; title =
     * "null" gives true, title = "Tasks" gives false.
     */
    val isFake get() = title.isNullOrEmpty() || title == "null"

    /**
     * Only value, title and actions are replaced. A non-null actions list is copied into a new
     * MutableList, so later edits to either list don't affect the other.
     */
    fun deepCopy(value: T, title: String, actions: List<WorkflowActionPresentationModel>?, workflowContract: NewUiComponent.IWorkflowContract<Any>?) =
            copy(actions = actions?.toMutableList(),
                 value = value,
                 title = title)
                    .apply { this.iWorkflowContract = workflowContract }

    companion object {

        /**
         * Maps each network action through WorkflowActionPresentationModel.from and keeps null
         * when the network model has none; the contract stays null.
         */
        fun from(networkModel: WorkflowHeaderUiComponentNetworkModel) =
                HeaderNewUiComponent(networkModel.expanded,
                                     networkModel.actions?.map { item -> WorkflowActionPresentationModel.from(item) }
                                             ?.toMutableList(),
                                     networkModel.isExpandable,
                                     networkModel.value,
                                     subtitle = networkModel.subtitle,
                                     title = networkModel.title)
    }
}
