/*
 * Applies a night mode to AppCompat both as the app-wide default and, on Android 9 and above, as
 * the given activity's local mode. applySavedNightMode first maps the stored AppThemeMode to an
 * AppCompatDelegate constant.
 */
package ru.zalvitia.smartstaff.core.utils.delegates

import android.os.Build
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import ru.zalvitia.smartstaff.core.repositories.AppThemeRepository
import ru.zalvitia.smartstaff.core.domain.app_theme.AppThemeMode

object NightModeHelper {
    fun applySavedNightMode(activity: AppCompatActivity) {
        val mode = when (AppThemeRepository.getThemeMode()) {
            AppThemeMode.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            AppThemeMode.DARK -> AppCompatDelegate.MODE_NIGHT_YES
            AppThemeMode.SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        setNightMode(activity, mode)
    }

    /**
     * Mode must be [AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM], [AppCompatDelegate.MODE_NIGHT_AUTO_TIME],
     * [AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY], [AppCompatDelegate.MODE_NIGHT_YES], or [AppCompatDelegate.MODE_NIGHT_NO].
     */
    fun setNightMode(activity: AppCompatActivity, mode: Int) {
        when (mode) {
            AppCompatDelegate.MODE_NIGHT_NO,
            AppCompatDelegate.MODE_NIGHT_YES,
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM,
            AppCompatDelegate.MODE_NIGHT_AUTO_TIME,
            AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY -> {
                // Compared first, so an unchanged mode makes no setDefaultNightMode call.
                if (AppCompatDelegate.getDefaultNightMode() != mode) {
                    AppCompatDelegate.setDefaultNightMode(mode)
                }
            }
            else -> Log.d("AppCompatDelegate", "setDefaultNightMode() called with an unknown mode")
        }

        // This sits outside the when, so it also runs for a mode that was only logged as unknown;
        // the local mode overrides the default for this activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.delegate.localNightMode = mode
        }
    }
}
