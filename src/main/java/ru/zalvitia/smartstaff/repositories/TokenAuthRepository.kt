/*
 * Reads and writes sign-in state kept in two preference stores from SecurePreferences: a saved
 * token in one and an authorized flag in the other. All three functions are marked deprecated.
 */
package ru.zalvitia.smartstaff.repositories

import android.content.SharedPreferences
import androidx.core.content.edit
import ru.zalvitia.smartstaff.core.utils.extensions.getStringPref
import securestore.SecurePreferences

object TokenAuthRepository {

    private const val TOKEN_KEY_NAME = "tokenKey"
    private const val IS_AUTHORIZED_NAME = "isAuthorized"

    private const val SUDIR_LOGIN_URL = "sudirLoginUrl"
    private const val AUTH_FROM_SUDIR = "authFromSudir"
    private val tokenPreferences: SharedPreferences =
        SecurePreferences.tokenPrefs
    private val authPreferences: SharedPreferences = SecurePreferences.authPrefs

    @Deprecated("create account instead saveToken. Not needed after migration")
    fun getAuthToken(): String = tokenPreferences.getStringPref(TOKEN_KEY_NAME, "")

    @Deprecated("not needed after migration")
    fun setIsUserAuthorized(isAuthorized: Boolean) {
        authPreferences.edit {
            putBoolean(IS_AUTHORIZED_NAME, isAuthorized)
        }
    }
    /**
     * Returns false until setIsUserAuthorized has stored a value, because false is the default
     * passed to getBoolean.
     */
    @Deprecated("not needed after migration")
    fun userAuthorized(): Boolean = authPreferences.getBoolean(IS_AUTHORIZED_NAME, false)
}
