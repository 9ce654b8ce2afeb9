/*
 * Holds a SharedPreferences instance taken from SecurePreferences.passwordExpirationPrefs, fixed
 * once at construction.
 */
package app.prefs

import android.content.SharedPreferences
import securestore.SecurePreferences

class SharedPrefs {
    val prefs: SharedPreferences

    init {
        val masterKeyAlias: String = SecurePreferences.masterKeyAlias
        prefs = SecurePreferences.passwordExpirationPrefs
    }
}
