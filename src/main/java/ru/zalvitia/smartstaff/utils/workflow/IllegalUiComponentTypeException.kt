/*
 * Workflow error whose message embeds the rejected ui component type string.
 */
package ru.zalvitia.smartstaff.utils.workflow

class IllegalUiComponentTypeException(type: String)
    : WorkflowException("Illegal ui component type: $type.")
