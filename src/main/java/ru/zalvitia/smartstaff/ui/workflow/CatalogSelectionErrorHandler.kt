/*
 * Handles a failed catalog selection by passing the error to logError on the flow's collector.
 */
package ru.zalvitia.smartstaff.ui.workflow

import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.core.utils.logError

class CatalogSelectionErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<Unit>, error: Throwable) {
        collector.logError(error)
    }
}
