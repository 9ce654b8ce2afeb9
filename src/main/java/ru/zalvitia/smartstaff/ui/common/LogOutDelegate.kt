/*
 * Logs the user out and returns the app to the login screen. logOut runs its work through the
 * shared cooldownRunner, where a one-shot flow calls AccountInteractor().logOut() and treats the
 * string result as a logout URL. A non-empty URL is opened through the given SudirView, or as a
 * custom tab screen when there is none, and then openLoginScreen resets the router. Exceptions in
 * the flow go to catchAndLog, and in that case the login screen reset is skipped.
 */
package ru.zalvitia.smartstaff.ui.common

import android.net.Uri
import app.navigation.RouterHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.interactors.multiaccount.AccountInteractor
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.utils.RunnerWithCooldownPeriod

object LogOutDelegate {
    /**
     * Lives in the object, so every logOut call from any screen goes through this one runner.
     */
    val cooldownRunner = RunnerWithCooldownPeriod(0)

    private fun openLoginScreen(openPortalCredentials: Boolean = false) {
        // Возможность принудительно открыть экран portal-credentials. Все осуществляется при помощи передачи соответствующим образом сформированного параметра redirectTo
        val needToOpenPortalCredentials = openPortalCredentials
        // When openPortalCredentials is true, the current portal's URL is read from disk and
        // passed as appLink; otherwise appLink is null.
        val portalCredentialsUri = if (needToOpenPortalCredentials) {
            Uri.parse(PortalsRepository.getCurrentPortalFromDisk().url)
        } else {
            null
        }

        RouterHolder.router.resetTo(
            Screens.LoginScreen(
                appLink = portalCredentialsUri
            )
        )
    }

    /**
     * @param sudirView если null, ссылка выхода открывается через [Screens.CustomTabsScreen]
     */
    fun logOut(viewScope: CoroutineScope, sudirView: SudirView? = null, openPortalCredentials: Boolean = false) {
        cooldownRunner.runWithCooldown(viewScope) {
            flow { emit(AccountInteractor().logOut()) }
                .onEach { sudirLogOutUrl ->
                    if (sudirLogOutUrl.isNotEmpty()) {
                        // Only the SudirView branch uses the parsed Uri; the custom tab screen
                        // receives the raw string.
                        val uri = Uri.parse(sudirLogOutUrl)

                        if (sudirView == null) {
                            RouterHolder.router.show(
                                Screens.CustomTabsScreen(sudirLogOutUrl)
                            )
                        } else {
                            sudirView.logOutWithSudir(uri)
                        }
                    }

                    // Runs for an empty URL too, so the login screen still opens when there is no
                    // external logout page to show.
                    openLoginScreen(openPortalCredentials)
                }
                .catchAndLog(this, null)
                .collect()
        }
    }
}
