/*
 * Workflow error whose message reports an unrecognised ui component view type id.
 */
package ru.zalvitia.smartstaff.utils.workflow

class IllegalUiComponentViewTypeException(typeId: Int)
    : WorkflowException("Illegal ui component view type: $typeId.")
