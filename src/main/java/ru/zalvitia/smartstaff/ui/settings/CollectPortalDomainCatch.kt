/*
 * Error handler shaped like a Flow catch block: hands the throwable to logError on the String
 * collector.
 */
package ru.zalvitia.smartstaff.ui.settings

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.utils.logError

internal fun SettingsPresenter.collectPortalDomainCatch(collector: FlowCollector<String>, e: Throwable) {
    collector.logError(e)
}
