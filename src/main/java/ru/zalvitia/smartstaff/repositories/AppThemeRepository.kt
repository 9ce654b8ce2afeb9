/*
 * Stores the app theme mode as an int under one preference key and reads it back as an
 * AppThemeMode, either once or as a stream. When nothing has been saved, the mode falls back to
 * the darkThemeEnable boolean on devices below Android P. On P and later it falls back to SYSTEM.
 */
package ru.zalvitia.smartstaff.repositories

import android.os.Build

import androidx.core.content.edit

import com.f2prateek.rx.preferences2.RxSharedPreferences

import io.reactivex.Observable

import securestore.SecurePreferences

import ru.zalvitia.smartstaff.interactors.app_theme.AppThemeMode

object AppThemeRepository {

    private const val PREF_KEY_IS_DARK_THEME = "darkThemeEnable"
    private const val PREF_KEY_THEME_MODE = "themeMode"
    /**
     * This stored value means no mode was saved yet, so the default is computed instead of being
     * looked up.
     */
    private const val EMPTY_THEME_MODE = -1

    private val themePreferences = SecurePreferences.themePrefs
    private val rxThemePreferences: RxSharedPreferences =
        RxSharedPreferences.create(themePreferences)

    private fun getDefaultThemeMode(): AppThemeMode = themePreferences
        .getBoolean(PREF_KEY_IS_DARK_THEME, false)
        .takeIf { Build.VERSION.SDK_INT < Build.VERSION_CODES.P }
        ?.let { isDarkTheme ->
            if (isDarkTheme) AppThemeMode.DARK else AppThemeMode.LIGHT
        }
        ?: AppThemeMode.SYSTEM

    fun getThemeMode(): AppThemeMode {
        val defaultThemeMode = getDefaultThemeMode()
        // Blocks until the current stored value is emitted. The default is used only if the stream
        // completes without an item.
        return getThemeModeObservable().blockingFirst(defaultThemeMode)
    }

    fun getThemeModeObservable(): Observable<AppThemeMode> = rxThemePreferences
        .getInteger(PREF_KEY_THEME_MODE, EMPTY_THEME_MODE)
        .asObservable()
        .map { themeModeValue ->
            if (themeModeValue == EMPTY_THEME_MODE) {
                getDefaultThemeMode()
            } else {
                // An int that matches no AppThemeMode value throws here, which ends the stream
                // with an error.
                AppThemeMode.values().firstOrNull { mode -> mode.value == themeModeValue }
                    ?: throw IllegalStateException("No theme mode for value: $themeModeValue")
            }
        }

    fun saveThemeMode(appThemeMode: AppThemeMode) = themePreferences.edit {
        putInt(PREF_KEY_THEME_MODE, appThemeMode.value)
    }

}
