package ru.zalvitia.smartstaff.interactors.workflow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.data.api.model.workflow.WorkflowFormNetworkModel
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel

class WorkflowInteractor {

    /**
     * Adapts a network-model flow to a presentation-model flow; each collect starts a fresh
     * collection of upstream.
     */
    class WorkflowGetFlow(
        private val upstream: Flow<WorkflowFormNetworkModel>
    ) : Flow<WorkflowFormPresentationModel> {

        override suspend fun collect(collector: FlowCollector<WorkflowFormPresentationModel>) {
            upstream.collect(WorkflowGetCollector(collector))
        }

    }

    class WorkflowGetCollector(
        private val collector: FlowCollector<WorkflowFormPresentationModel>
    ) : FlowCollector<WorkflowFormNetworkModel> {

        /**
         * Converts each value as it arrives, keeping upstream order; an exception from from ends
         * collection.
         */
        override suspend fun emit(value: WorkflowFormNetworkModel) {
            collector.emit(WorkflowFormPresentationModel.from(value))
        }

    }

    /**
     * Same one-to-one mapping as WorkflowGetFlow, used for the post result.
     */
    class WorkflowPostFlow(
        private val upstream: Flow<WorkflowFormNetworkModel>,
    ) : Flow<WorkflowFormPresentationModel> {

        override suspend fun collect(collector: FlowCollector<WorkflowFormPresentationModel>) {
            upstream.collect(WorkflowPostCollector(collector))
        }

    }

    class WorkflowPostCollector(
        private val collector: FlowCollector<WorkflowFormPresentationModel>,
    ) : FlowCollector<WorkflowFormNetworkModel> {

        override suspend fun emit(value: WorkflowFormNetworkModel) {
            collector.emit(WorkflowFormPresentationModel.from(value))
        }

    }

    /**
     * Same one-to-one mapping, used for the post-with-proxy result.
     */
    class WorkflowPostWithProxyFlow(
        private val upstream: Flow<WorkflowFormNetworkModel>,
    ) : Flow<WorkflowFormPresentationModel> {

        override suspend fun collect(collector: FlowCollector<WorkflowFormPresentationModel>) {
            upstream.collect(WorkflowPostWithProxyCollector(collector))
        }

    }

    class WorkflowPostWithProxyCollector(
        private val collector: FlowCollector<WorkflowFormPresentationModel>,
    ) : FlowCollector<WorkflowFormNetworkModel> {

        override suspend fun emit(value: WorkflowFormNetworkModel) {
            collector.emit(WorkflowFormPresentationModel.from(value))
        }

    }

}
