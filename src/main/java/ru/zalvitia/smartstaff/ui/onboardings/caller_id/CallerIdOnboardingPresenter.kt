/*
 * Runs the caller ID onboarding screen. When it is constructed, it records in the background that
 * the onboarding was shown. On each bind it sends the three current permission states to the view.
 * permissionGranted rechecks the permissions, turns caller ID on and signals a channel, and a
 * collector on that channel shows the confirmation. Background errors are only logged.
 */
package ru.zalvitia.smartstaff.ui.onboardings.caller_id

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow

import app.mvp.BasePresenter
import app.navigation.RouterHolder
import app.state.AppState

import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.onboardings.OnboardingsInteractor
import ru.zalvitia.smartstaff.interactors.onboardings.models.OnboardingId
import ru.zalvitia.smartstaff.interactors.settings.SettingsInteractor
import ru.zalvitia.smartstaff.ui.caller_id.CallerIdPermissions

class CallerIdOnboardingPresenter : BasePresenter<CallerIdOnboardingView>() {

    private val callerIdPermissions = CallerIdPermissions(AppState.applicationContext)
    private val settingsInterator = SettingsInteractor()
    private val onboardingsInteractor = OnboardingsInteractor
    /**
     * CONFLATED keeps only the latest pending signal, so a confirmation sent while no view
     * collects is shown once on the next bind.
     */
    private val callerIdEnabledNotificationChannel = Channel<Unit>(Channel.CONFLATED)

    init {
        markAsShowed()
    }

    private fun markAsShowed() = flow {
        onboardingsInteractor.markAsShowed(OnboardingId.CALLER_ID)
        emit(Unit)
    }
        .catch { e -> this@CallerIdOnboardingPresenter.logError(e) }
        .launchIn(dataScope)

    override fun bind(view: CallerIdOnboardingView) {
        super.bind(view)

        updatePermissions()

        // Each bind starts a new collector in viewScope, so the view gets its permission states
        // before any pending confirmation arrives.
        collectCallerIdEnabledNotificationChannel()
    }

    private fun collectCallerIdEnabledNotificationChannel() {
        callerIdEnabledNotificationChannel
            .receiveAsFlow()
            .onEach { view?.showCallerIdEnabledMessage() }
            .launchIn(viewScope)
    }

    override fun destroyPresenter() {
        super.destroyPresenter()
        // Closing the channel ends every receiveAsFlow collection, and any later trySend fails
        // without throwing.
        callerIdEnabledNotificationChannel.close()
    }

    private fun updatePermissions() {
        view?.apply {
            showReadPhoneStatePermission(callerIdPermissions.hasReadPhoneStatePermission)
            showCallScreeningRolePermission(callerIdPermissions.hasCallScreeningRole)
            showDrawOverlaysPermission(callerIdPermissions.canDrawOverlay)
        }
    }

    fun permissionGranted() {
        flow<Unit> {
            // Nothing is enabled or signalled unless isCallerIdAllowed returns true.
            if (callerIdPermissions.isCallerIdAllowed()) {
                settingsInterator.enableCallerId(true)
                // trySend does not suspend, so this flow finishes at once whether or not a view is
                // collecting.
                callerIdEnabledNotificationChannel.trySend(Unit)
            }
        }
            .catch { e -> this@CallerIdOnboardingPresenter.logError(e) }
            .launchIn(dataScope)
    }

    fun onCloseButtonClicked() {
        RouterHolder.router.exit()
    }
}
