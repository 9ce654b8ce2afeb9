/*
 * Sends an error from collecting the file download loading flag on to logError, along with its
 * collector.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.utils.logError

private fun handleIsDownloadFileLoadingSubjectError(collector: FlowCollector<Boolean>, e: Throwable) {
    logError(collector, e)
}
