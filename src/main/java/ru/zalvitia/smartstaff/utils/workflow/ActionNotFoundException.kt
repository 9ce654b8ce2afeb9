/*
 * Workflow error with a fixed message about a missing required action.
 */
package ru.zalvitia.smartstaff.utils.workflow

class ActionNotFoundException() : WorkflowException("Required action not found.")
