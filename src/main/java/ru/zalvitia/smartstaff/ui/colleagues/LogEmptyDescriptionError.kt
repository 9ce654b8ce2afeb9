/*
 * Suspend error handler that passes the flow collector and the throwable unchanged to logError.
 */
package ru.zalvitia.smartstaff.ui.colleagues

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.utils.logError

val logEmptyDescriptionError: suspend (FlowCollector<String>, Throwable) -> Unit =
    { collector, throwable -> logError(collector, throwable) }
