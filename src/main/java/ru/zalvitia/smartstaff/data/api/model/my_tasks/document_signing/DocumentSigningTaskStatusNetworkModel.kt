/*
 * Enumerates four task statuses that kotlinx serialization reads and writes by constant name.
 */
package ru.zalvitia.smartstaff.data.api.model.my_tasks.document_signing

import kotlinx.serialization.Serializable

@Serializable
enum class DocumentSigningTaskStatusNetworkModel {
    NOT_STARTED,
    STARTED,
    COMPLETED,
    OVERDUE
}
