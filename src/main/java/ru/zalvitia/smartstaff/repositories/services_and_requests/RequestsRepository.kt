/*
 * Fetches service requests from the API as a cold flow, filtered by the active flag, and unwraps
 * each response.
 */
package ru.zalvitia.smartstaff.repositories.services_and_requests

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.services.RequestNetworkModel
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import kotlinx.coroutines.flow.flow

object RequestsRepository {
    private val requestsDao = SmartStaffDatabase.database.requestsDao

    fun getRequestsFromNetwork(
        active: Boolean
    ): Flow<List<RequestNetworkModel>> {
        return flow {
            val api = findApi()
            // There is no flowOn, so findApi and the network call run in whichever context
            // collects the flow.
            emit(api.getRequests(active))
        }.map{
            handleResponse(it)
        }
    }
}
