/*
 * Adapts a six-argument suspend lambda to a combine transform, spreading array elements 0–5 into
 * it and emitting the result.
 */
package ru.zalvitia.smartstaff.core.utils

import kotlinx.coroutines.flow.FlowCollector

class CombineSixLambda(private val lambda: suspend (a: Any?, b: Any?, c: Any?, d: Any?, e: Any?, f: Any?) -> Any?) : suspend (FlowCollector<Any?>, Array<out Any?>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Any?>,
        array: Array<out Any?>
    ) {
        collector.emit(lambda(array[0], array[1], array[2], array[3], array[4], array[5]))
    }
}
