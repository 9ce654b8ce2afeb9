/*
 * Workflow exception subtype for a ui component id, built without a message.
 */
package ru.zalvitia.smartstaff.utils.workflow

class UiComponentWithSuchIdNotExistsException(): WorkflowException()
