/*
 * Passes any Throwable from a flow of AppThemeMode to the logError extension on that flow's
 * collector.
 */
package ru.zalvitia.smartstaff.ui.profile

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvitia.smartstaff.core.domain.app_theme.AppThemeMode
import ru.zalvitia.smartstaff.core.utils.logError

class LoadIsNightThemeErrorHandler {

    /**
     * This call returns whatever logError returns.
     */
    suspend operator fun invoke(collector: FlowCollector<AppThemeMode>, e: Throwable) = collector.logError(e)
}
