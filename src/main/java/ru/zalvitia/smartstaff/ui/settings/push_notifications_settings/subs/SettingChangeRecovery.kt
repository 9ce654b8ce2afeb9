/*
 * Finishes a setting change, taking a collector and a nullable cause as a flow completion handler
 * does. After a failure it only waits.
 */
package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.subs

import kotlinx.coroutines.delay

import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.other.DELAY_USER_FRIENDLY_MILLIS

internal class SettingChangeRecovery(
    private val presenter: PushNotificationSettingsSubsPresenter,
    private val enabled: Boolean
) {
    suspend operator fun invoke(collector: FlowCollector<Unit>, cause: Throwable?) {
        // Only on normal completion, the first setting of the first switcher is replaced with a
        // copy that carries the new enabled value. That copy is written into the presenter's
        // shared state, and the state is then emitted as Updated.
        if (cause == null) {
            presenter.lastUpdatedState.settingsSubs.switchers[0].settings[0] =
                presenter.lastUpdatedState.settingsSubs.switchers[0].settings[0].copy(enabled = enabled)
            presenter.state.emit(
                PushNotificationSettingsSubsView.State.Updated(
                    presenter.lastUpdatedState.settingsSubs
                )
            )
        }
        // Suspends for 600 ms after the change is handled
        delay(DELAY_USER_FRIENDLY_MILLIS)
    }
}
