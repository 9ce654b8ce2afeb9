package app.prefs

import android.content.SharedPreferences
import securestore.PreferenceStore

class SharedPrefs {
    val prefs: SharedPreferences

    init {
        val masterKeyAlias: String = PreferenceStore.masterKeyAlias
        // Assigned only here, so every instance holds this one preferences object.
        prefs = PreferenceStore.passwordExpirationPrefs
    }
}
