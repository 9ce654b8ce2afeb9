/*
 * A single shared workflow error instance about an action fragment lacking an entering action.
 */
package ru.zalvitia.smartstaff.utils.workflow

object WorkflowEnteringActionNotProvidedException: WorkflowException("This action fragment requires an entering action.")
