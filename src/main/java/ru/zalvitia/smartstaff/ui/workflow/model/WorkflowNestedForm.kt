/*
 * Immutable value pairing a url string with an isNeedToUpdate flag.
 */
package ru.zalvitia.smartstaff.ui.workflow.model

data class WorkflowNestedForm(
    val url: String,
    val isNeedToUpdate: Boolean
)
