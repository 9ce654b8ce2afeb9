/*
 * Workflow exception whose default message names the missing UiComponent id.
 */
package ru.zalvitia.smartstaff.utils.workflow

/**
 * Passing a custom message replaces the default, so id is ignored.
 */
class UiComponentWithSuchIdNotExists(id: String, message: String = "No UiComponent with such id: $id.") : WorkflowException(message)
