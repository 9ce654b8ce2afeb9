/*
 * Forwards a value only once interval milliseconds have passed since the last forwarded one and
 * drops the rest.
 */
package ru.zalvitia.smartstaff.core.utils

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class ThrottleFirstCollector<T>(
    val lastEmissionTime: Ref.LongRef,
    val interval: kotlin.Long,
    val collector: FlowCollector<T>
):FlowCollector<T>{
    override suspend fun emit(value: T) {
        val currentTime = System.currentTimeMillis()
        // With interval 500 and a value forwarded at 1000, a value at 1300 is dropped and one at
        // 1500 passes.
        if (currentTime - lastEmissionTime.element >= interval) {
            lastEmissionTime.element = currentTime
            collector.emit(value)
        }
    }
}
