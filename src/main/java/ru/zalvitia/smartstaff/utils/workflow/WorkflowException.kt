/*
 * Base of the workflow exceptions, passing an optional message to Exception.
 */
package ru.zalvitia.smartstaff.utils.workflow

open class WorkflowException(message: String = ""): Exception(message)
