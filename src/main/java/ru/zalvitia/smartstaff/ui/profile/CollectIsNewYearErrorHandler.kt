/*
 * Passes any Throwable from a Boolean flow to the logError extension on that flow's collector.
 */
package ru.zalvitia.smartstaff.ui.profile

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.utils.logError

class CollectIsNewYearErrorHandler {

    suspend operator fun invoke(collector: FlowCollector<Boolean>, e: Throwable) = collector.logError(e)
}
