/*
 * Packs one UI component's id, type name and current value for posting.
 */
package ru.zalvitia.smartstaff.data.api.model.workflow

import ru.zalvitia.smartstaff.ui.workflow.ui_components.NewUiComponent

class WorkflowPostModel(
    val id: String,
    val type: String,
    val value: Any?
) {

    override fun toString(): String {
        // id is left out of this text.
        return "Type = $type, Value = $value"
    }

    companion object {
        fun from(uiComponent: NewUiComponent<*>): WorkflowPostModel {
            return WorkflowPostModel(
                id = uiComponent.id,
                type = uiComponent.javaClass.simpleName,
                value = uiComponent.value
            )
        }
    }
}
