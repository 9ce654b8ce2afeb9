/*
 * Error handler shaped like a Flow catch block: passes the throwable to logError on the Boolean
 * collector.
 */
package ru.zalvitia.smartstaff.ui.settings

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.utils.logError

internal fun SettingsPresenter.collectIsCallerEnabledCatch(collector: FlowCollector<Boolean>, e: Throwable) {
    collector.logError(e)
}
