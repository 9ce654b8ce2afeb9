/*
 * Routes a catalog selection error to the collector's logError extension, with no other handling.
 */
package ru.zalvitia.smartstaff.ui.workflow

import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.core.utils.logError

class CatalogSelectionFallbackErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<Unit>, error: Throwable) {
        collector.logError(error)
    }
}
