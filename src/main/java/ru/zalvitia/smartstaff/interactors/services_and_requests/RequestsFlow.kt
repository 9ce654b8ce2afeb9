/*
 * Adapts an upstream flow of network request lists into a flow of presentation lists. Each collect
 * wraps the given collector in a private converting collector and hands it to upstream, so nothing
 * runs until something collects.
 */
package ru.zalvitia.smartstaff.interactors.services_and_requests

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.data.api.model.services.RequestNetworkModel
import ru.zalvitia.smartstaff.ui.services_and_requests.models.RequestPresentationModel

/**
 * Maps every list of network requests emitted upstream to presentation models.
 */
class RequestsFlow(
    private val upstream: Flow<List<RequestNetworkModel>>
) : Flow<List<RequestPresentationModel>> {

    override suspend fun collect(collector: FlowCollector<List<RequestPresentationModel>>) {
        // Every collect call starts a fresh collection of upstream through a new wrapper, so no
        // state is shared between collectors.
        upstream.collect(Collector(collector))
    }

    private class Collector(
        private val downstream: FlowCollector<List<RequestPresentationModel>>
    ) : FlowCollector<List<RequestNetworkModel>> {

        override suspend fun emit(value: List<RequestNetworkModel>) {
            // The list is converted element by element, keeping order and size, and an empty list
            // emits an empty list. Upstream waits until the downstream emit returns.
            downstream.emit(value.map { RequestPresentationModel.from(it) })
        }
    }
}
