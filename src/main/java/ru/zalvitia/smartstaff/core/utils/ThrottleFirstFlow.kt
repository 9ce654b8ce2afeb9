/*
 * Collects the upstream through a ThrottleFirstCollector. Each collection gets a fresh timestamp
 * holder starting at 0, so collectors throttle independently and each one's first value passes.
 */
package ru.zalvitia.smartstaff.core.utils

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ThrottleFirstFlow(
    private val upstream: Flow<Any?>,
    private val interval: kotlin.Long
) : suspend (FlowCollector<Any?>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val lastEmissionTime = Ref.LongRef()
        return upstream.collect(
            ThrottleFirstCollector(
                lastEmissionTime,
                interval,
                collector
            )
        )
    }
}
