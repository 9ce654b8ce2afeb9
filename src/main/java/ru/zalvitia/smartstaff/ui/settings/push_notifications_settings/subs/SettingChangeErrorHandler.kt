/*
 * Handles a failed setting change. The throwable becomes an AppError with no code, and its
 * description is shown on the view if one is attached, with the inverted enabled flag passed as
 * isOperationWithListInProgress. The cause is then logged against the presenter.
 */
package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.subs

import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError

internal class SettingChangeErrorHandler(
    private val presenter: PushNotificationSettingsSubsPresenter,
    private val enabled: Boolean
) {
    suspend operator fun invoke(collector: FlowCollector<Unit>, cause: Throwable) {
        val appError = AppError.ErrorFactory.fromThrowableOrDefault(
            throwable = cause,
            code = null
        )
        presenter.view?.showErrorMessage(
            isOperationWithListInProgress = !enabled,
            errorDescription = appError
                .descriptionHolder
        )
        logError(presenter, cause)
    }
}
