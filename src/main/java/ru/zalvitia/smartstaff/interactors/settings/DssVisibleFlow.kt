/*
 * Turns a flow of one feature's state into a plain boolean flow by wrapping the downstream
 * collector the same way the request flow does.
 */
package ru.zalvitia.smartstaff.interactors.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.domain.features.FeatureEntity

/**
 * Maps every emitted feature to whether it is enabled.
 */
class DssVisibleFlow(
    private val upstream: Flow<FeatureEntity>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(Collector(collector))
    }

    private class Collector(
        private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<FeatureEntity> {

        override suspend fun emit(value: FeatureEntity) {
            // Only the enabled flag is forwarded, so consecutive features with equal flags arrive
            // downstream as repeated identical values.
            downstream.emit(value.isEnabled)
        }
    }
}
