/*
 * Lists the four progress states a document-signing task can be in.
 */
package ru.zalvitia.smartstaff.interactors.my_tasks.document_signing.model

enum class DocumentSigningTaskStatusEntity {
    NOT_STARTED, STARTED, COMPLETED, OVERDUE
}
