package ru.zalvitia.smartstaff.interactors.services_and_requests

import kotlinx.coroutines.flow.Flow
import ru.zalvitia.smartstaff.repositories.services_and_requests.RequestsRepository
import ru.zalvitia.smartstaff.ui.services_and_requests.models.RequestPresentationModel

class RequestsInteractor {

    /**
     * The active or the closed requests, loaded on each collection.
     */
    fun getRequestsFlow(active: Boolean): Flow<List<RequestPresentationModel>> =
        RequestsFlow(RequestsRepository.getRequestsFromNetwork(active))
}
