/*
 * A flow body that runs the suspend block once and emits its result.
 */
package ru.zalvitia.smartstaff.core.utils

import kotlinx.coroutines.flow.FlowCollector

class FlowOfBlock(private val block: suspend () -> Any?) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        collector.emit(block())
    }
}
