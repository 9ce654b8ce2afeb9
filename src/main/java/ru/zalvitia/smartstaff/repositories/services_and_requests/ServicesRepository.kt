package ru.zalvitia.smartstaff.repositories.services_and_requests

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.ui.services_and_requests.models.ServicePresentationModel

object ServicesRepository {
    fun getServices(): Flow<List<ServicePresentationModel>> =
        flow {
            val api = findApi()
            val servicesNetworkModel = handleResponse(api.getServices())
            // Mapping to presentation models sits above flowOn, so it also runs on Dispatchers.IO,
            // not in the collector's context.
            emit(servicesNetworkModel.map { model ->
                ServicePresentationModel.from(model)
            })
        }.flowOn(
            Dispatchers.IO
        )
}
