/*
 * Error handler shaped like a Flow catch block that hands the throwable to logError with the
 * presenter as receiver.
 */
package ru.zalvitia.smartstaff.ui.settings

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.utils.logError

internal fun SettingsPresenter.loadIsShownPrivateDataObservableCatch(collector: FlowCollector<Boolean>, e: Throwable) {
    logError(e)
}
