/*
 * Reads the app's theme mode from the theme preferences, either once or as a stream of changes to
 * the integer "themeMode" key. Stored integers are matched to AppThemeMode by their code. An
 * absent entry falls back to a default chosen from the Android version and the "darkThemeEnable"
 * flag.
 */
package ru.zalvitia.smartstaff.core.repositories

import android.os.Build
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Observable
import ru.zalvitia.smartstaff.core.domain.app_theme.AppThemeMode
import securestore.SecurePreferences

object AppThemeRepository {
    internal val preferences = SecurePreferences.themePrefs
    private val rxThemePreferences = RxSharedPreferences.create(preferences)

    fun getDefaultThemeMode(): AppThemeMode {
        val darkThemeEnabled = preferences.getBoolean("darkThemeEnable", false)
        return when {
            // From API 28 (P) up, the default always follows the system, and the dark flag is
            // ignored.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> AppThemeMode.SYSTEM
            darkThemeEnabled -> AppThemeMode.DARK
            else -> AppThemeMode.LIGHT
        }
    }

    /**
     * This blocks the calling thread until the stream's first value. The fallback argument is used
     * only if the stream completes empty.
     */
    fun getThemeMode(): AppThemeMode = getThemeModeObservable().blockingFirst(getDefaultThemeMode())

    // A stored value of -1 means no mode was chosen, so the default mode is used.
    fun getThemeModeObservable(): Observable<AppThemeMode> = rxThemePreferences.getInteger("themeMode", -1)
        .asObservable().map { modeCode ->
            if (modeCode != -1) {
                // Any code other than -1 with no matching mode throws IllegalStateException inside
                // the stream. Subscribers then get onError, and getThemeMode rethrows it.
                AppThemeMode.values().find { it.code == modeCode }
                    ?: error("No theme mode for value: $modeCode")
            } else {
                getDefaultThemeMode()
            }
        }
}
