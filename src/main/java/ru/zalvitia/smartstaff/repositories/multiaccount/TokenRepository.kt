/*
 * Keeps a persisted authorization flag in the secure auth preferences and reads the portal token
 * from MultiAccountRepository's active account.
 */
package ru.zalvitia.smartstaff.repositories.multiaccount

import android.content.SharedPreferences
import ru.zalvitia.smartstaff.utils.delegates.PreferenceDelegate
import securestore.SecurePreferences
import account.AccountModel

class TokenRepository {
    private val authPreferences: SharedPreferences by lazy {
        val masterKeyAlias = SecurePreferences.masterKeyAlias
        SecurePreferences.authPrefs
    }

    var userAuthorized: Boolean by PreferenceDelegate(
        authPreferences,
        false
    )

    private val activeAccount: AccountModel?
        get() = MultiAccountRepository.activeAccount

    /**
     * Decodes the stored token bytes, or returns an empty string when no account is active or it
     * has no token.
     */
    fun getPortalToken(): String {
        return activeAccount?._token?.decodeToString() ?: ""
    }
}
