/*
 * Passes each request on unchanged; on a 401 response it starts a logout through LogOutDelegate on
 * a new MainScope and still returns that 401 response to the caller.
 */
package ru.zalvitia.smartstaff.data.api.interceptors

import kotlinx.coroutines.MainScope

import okhttp3.Interceptor
import okhttp3.Response

import ru.zalvitia.smartstaff.ui.common.LogOutDelegate

class RefreshTokenInterceptor : Interceptor {

    private fun logOut() {
        LogOutDelegate.logOut(viewScope = MainScope())
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Only 401 triggers the logout; every other code, 403 included, is returned with no
        // action.
        if (response.code == 401) {
            logOut()
        }
        return response
    }
}
