/*
 * Adapts WorkflowRepository's get, post and proxied post flows so that callers receive
 * presentation models instead of network models. Each public method wraps the repository flow in
 * its own Flow class. When that flow is collected, it collects the repository flow with a matching
 * collector, which converts every emitted network model with WorkflowFormPresentationModel.from
 * and passes it on. The three flow and collector pairs do the same mapping and differ only in
 * which repository call feeds them.
 */
package ru.zalvitia.smartstaff.interactors.workflow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowFormNetworkModel
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowPostModel
import ru.zalvitia.smartstaff.repositories.workflow.WorkflowRepository
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.ui_components.NewUiComponent

class WorkflowInteractor {

    /**
     * The repository flow is requested on every call but is only collected when the returned flow
     * is collected.
     */
    fun workflowGet(url: String): Flow<WorkflowFormPresentationModel> =
        WorkflowGetFlow(WorkflowRepository.workflowGet(url))

    fun workflowPost(
        url: String,
        changes: Map<String, NewUiComponent<*>>,
    ): Flow<WorkflowFormPresentationModel> =
        WorkflowPostFlow(WorkflowRepository.workflowPost(url, changes.values.map(WorkflowPostModel::from)))

    fun workflowPostWithProxy(
        url: String,
        postModel: List<WorkflowPostModel> = emptyList(),
    ): Flow<WorkflowFormPresentationModel> =
        WorkflowPostWithProxyFlow(WorkflowRepository.workflowPostWithProxy(url, postModel))

    class WorkflowGetFlow(
        private val upstream: Flow<WorkflowFormNetworkModel>
    ) : Flow<WorkflowFormPresentationModel> {

        // Each collect call collects the upstream again, so collecting twice repeats whatever work
        // the upstream does.
        override suspend fun collect(collector: FlowCollector<WorkflowFormPresentationModel>) {
            upstream.collect(WorkflowGetCollector(collector))
        }

    }

    class WorkflowGetCollector(
        private val collector: FlowCollector<WorkflowFormPresentationModel>
    ) : FlowCollector<WorkflowFormNetworkModel> {

        /**
         * Converts one value per emission and suspends until downstream has handled it, so a slow
         * downstream also slows the upstream.
         */
        override suspend fun emit(value: WorkflowFormNetworkModel) {
            collector.emit(WorkflowFormPresentationModel.from(value))
        }

    }

    class WorkflowPostFlow(
        private val upstream: Flow<WorkflowFormNetworkModel>,
    ) : Flow<WorkflowFormPresentationModel> {

        /**
         * Works like WorkflowGetFlow but is fed by the post request.
         */
        override suspend fun collect(collector: FlowCollector<WorkflowFormPresentationModel>) {
            upstream.collect(WorkflowPostCollector(collector))
        }

    }

    class WorkflowPostCollector(
        private val collector: FlowCollector<WorkflowFormPresentationModel>,
    ) : FlowCollector<WorkflowFormNetworkModel> {

        /**
         * Uses the same conversion as the get path, so both get and post results come out as the
         * same presentation model.
         */
        override suspend fun emit(value: WorkflowFormNetworkModel) {
            collector.emit(WorkflowFormPresentationModel.from(value))
        }

    }

    class WorkflowPostWithProxyFlow(
        private val upstream: Flow<WorkflowFormNetworkModel>,
    ) : Flow<WorkflowFormPresentationModel> {

        override suspend fun collect(collector: FlowCollector<WorkflowFormPresentationModel>) {
            // Each emission from the proxied post upstream goes through
            // WorkflowPostWithProxyCollector before reaching the caller.
            upstream.collect(WorkflowPostWithProxyCollector(collector))
        }

    }

    class WorkflowPostWithProxyCollector(
        private val collector: FlowCollector<WorkflowFormPresentationModel>,
    ) : FlowCollector<WorkflowFormNetworkModel> {

        override suspend fun emit(value: WorkflowFormNetworkModel) {
            // Converts each value the same way as the other two collectors.
            collector.emit(WorkflowFormPresentationModel.from(value))
        }

    }

}
