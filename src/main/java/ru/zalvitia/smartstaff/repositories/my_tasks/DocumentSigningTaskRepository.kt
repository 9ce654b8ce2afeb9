/*
 * Fetches a document-signing task from the API and maps it to a domain entity, and sends a
 * signature for a task; both calls run on the IO dispatcher. getTask unwraps every network field
 * with !!. A response missing any field, including the nested document's url, title or id,
 * therefore throws NullPointerException instead of returning a partial entity. sign returns the
 * success data built from the sign response.
 */
package ru.zalvitia.smartstaff.repositories.my_tasks

import documentsigning.DocumentSigningTaskEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.SmartStaffApi
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.my_tasks.document_signing.DocumentSigningTaskStatusNetworkModel
import ru.zalvitia.smartstaff.interactors.my_tasks.document_signing.model.DocumentSigningTaskStatusEntity
import ru.zalvitia.smartstaff.interactors.my_tasks.document_signing.model.DocumentToSignEntity
import ru.zalvitia.smartstaff.interactors.my_tasks.task_success.model.TaskSuccessDataEntity

internal object DocumentSigningTaskRepository {
    suspend fun getTask(taskId: String): DocumentSigningTaskEntity = withContext(Dispatchers.IO) {
        val documentSigningTaskNetworkModel = findApi().getDocumentSigningTask(taskId).handleResponse()
        return@withContext documentSigningTaskNetworkModel.let {
            DocumentSigningTaskEntity(
                it.id!!,
                when (it.status!!) {
                    // This when is used as a value, so it must cover every network status; a new
                    // network status needs a branch here before the code compiles.
                    DocumentSigningTaskStatusNetworkModel.NOT_STARTED -> DocumentSigningTaskStatusEntity.NOT_STARTED
                    DocumentSigningTaskStatusNetworkModel.STARTED -> DocumentSigningTaskStatusEntity.STARTED
                    DocumentSigningTaskStatusNetworkModel.COMPLETED -> DocumentSigningTaskStatusEntity.COMPLETED
                    DocumentSigningTaskStatusNetworkModel.OVERDUE -> DocumentSigningTaskStatusEntity.OVERDUE
                },
                it.hint!!,
                it.documentToSign!!.let { dto ->
                    DocumentToSignEntity(
                        url = dto.url!!,
                        title = dto.title!!,
                        id = dto.id!!
                    )
                },
                it.textButton!!
            )
        }
    }

    /**
     * Hands the response from signDocument to TaskSuccessDataEntity.fromNetworkModel without any
     * further checks.
     */
    suspend fun sign(taskId: String): TaskSuccessDataEntity = withContext(Dispatchers.IO) {
        val taskDetailsNetworkModel = findApi().signDocument(taskId).handleResponse()
        return@withContext TaskSuccessDataEntity.fromNetworkModel(taskDetailsNetworkModel)
    }
}
