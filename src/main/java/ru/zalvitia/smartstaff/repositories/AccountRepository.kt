/*
 * Wraps the sign-in, login/logout URL and logout calls of the remote API. Each call runs on the IO
 * dispatcher, so callers can invoke it from the main thread.
 */
package ru.zalvitia.smartstaff.repositories

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.SmartStaffApi
import ru.zalvitia.smartstaff.data.api.SmartStaffAuthApi
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.findAuthApi
import ru.zalvitia.smartstaff.data.api.model.SignIn

object AccountRepository {

    /**
     * Response header that carries the value logOut returns.
     */
    private const val LOGOUT_HEADER = "X-CFC-oAuthLogout"

    suspend fun auth(login: String, password: String) = withContext(Dispatchers.IO) {
        val api: SmartStaffAuthApi = findAuthApi()
        val request = SignIn.Request(login, password)

        api.auth(request).handleResponse()
    }

    /**
     * Fetches the URLs from the auth API rather than the main API and returns them without further
     * handling.
     */
    suspend fun getAuthorizationUrls() = withContext(Dispatchers.IO) {
        val api: SmartStaffAuthApi = findAuthApi()
        api.getLogInOutUrl()
    }

    suspend fun logOut() = withContext(Dispatchers.IO) {
        val api: SmartStaffApi = findApi()
        val response = api.logout()
        // Only the header is read, not the body. The result is an empty string when the header is
        // absent.
        response.raw().headers[LOGOUT_HEADER] ?: ""
    }

}
