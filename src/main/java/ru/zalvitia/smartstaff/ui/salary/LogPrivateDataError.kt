/*
 * Logs a private-data failure through the collector's logError extension, changing no state.
 */
package ru.zalvitia.smartstaff.ui.salary

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.utils.logError

private suspend fun logPrivateDataError(collector: FlowCollector<*>, e: Throwable) = collector.logError(e)
