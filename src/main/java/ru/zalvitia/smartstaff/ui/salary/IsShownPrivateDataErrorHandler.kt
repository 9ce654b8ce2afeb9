/*
 * Logs a failure of the private-data visibility flow and emits nothing, so the visibility state
 * keeps its value.
 */
package ru.zalvitia.smartstaff.ui.salary

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.utils.logError

internal class IsShownPrivateDataErrorHandler : suspend (FlowCollector<Boolean>, Throwable) -> Unit {
    override suspend operator fun invoke(output: FlowCollector<Boolean>, input: Throwable) {
        output.logError(input)
    }
}
