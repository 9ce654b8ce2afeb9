/*
 * Adds the portal token header to each outgoing request when the user is authorized and has a
 * non-blank token. Otherwise it schedules navigation to the login screen through the shared
 * cooldown runner on a new MainScope.
 */
package ru.zalvitia.smartstaff.data.api.interceptors

import kotlinx.coroutines.MainScope
import okhttp3.Interceptor
import okhttp3.Response
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.common.LogOutDelegate

class TokenInterceptor : Interceptor {
    companion object {
        private const val TOKEN_HEADER = "X-CFC-Authorization"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        val portalToken = MultiAccountRepository.portalToken
        // A token of only whitespace is treated as missing, the same as an unauthorized user.
        if (MultiAccountRepository.userAuthorized && portalToken.isNotBlank()) {
            requestBuilder.addHeader(TOKEN_HEADER, portalToken)
        } else {
            // Without a usable token the user is sent back to the login screen
            LogOutDelegate.cooldownRunner.runWithCooldown(MainScope()) {
                RouterHolder.router.navigateTo(Screens.LoginScreen())
            }
        }

        // The request proceeds even when no header was added, so it reaches the server without the
        // token.
        return chain.proceed(requestBuilder.build())
    }
}
