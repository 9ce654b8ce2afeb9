/*
 * Wraps two catalog requests as cold flows: on each collection, it looks up the API, sends the
 * request with the given URL, passes the response through handleResponse and emits that result
 * once.
 */
package ru.zalvitia.smartstaff.repositories.workflow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.workflow.EmployeeWorkflowValueObject
import ru.zalvitia.smartstaff.data.api.model.workflow.OrganizationWorkflowValueObject

object WorkflowCatalogRepository {
    /**
     * Nothing runs until the flow is collected, and collecting it again repeats the request.
     */
    fun getEmployeesCatalog(url: String): Flow<List<EmployeeWorkflowValueObject>> = flow {
        val api = findApi()
        emit(handleResponse(api.workflowEmployeesCatalog(url)))
    }

    fun getOrganizationCatalog(url: String): Flow<List<OrganizationWorkflowValueObject>> = flow {
        val api = findApi()
        emit(handleResponse(api.workflowOrganizationCatalog(url)))
    }

}
