/*
 * Handles the two actions of the password-expiration prompt: a change-password click logs an
 * analytics event, sets two boolean preference flags to false and opens the password change
 * screen, while a dismissal only logs a swipe event.
 */
package ru.zalvitia.smartstaff.ui.password_expiration

import androidx.lifecycle.ViewModel

import app.navigation.AppRouter
import app.navigation.RouterHolder
import app.prefs.SharedPrefs

import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.ui.Screens

class PasswordExpirationViewModel : ViewModel() {

    private val router: AppRouter = RouterHolder.router

    private val passwordExpirationInteractor = SharedPrefs()

    fun onChangePasswordClick() {
        AnalyticsManager.trackEvent(
            AnalyticsObject(
                "main_screen",
                "button",
                "сменить пароль",
                "click"
            )
        )

        // Both flags go through one editor, and apply() saves them asynchronously, so the
        // navigation below does not wait for the write.
        passwordExpirationInteractor.prefs.edit().apply {
            putBoolean("first_time", false)
            putBoolean("last_time", false)
            apply()
        }

        router.show(Screens.PasswordChangeScreen())
    }

    fun onDismiss() {
        AnalyticsManager.trackEvent(
            AnalyticsObject(
                "main_screen",
                "navigation",
                "закрыть шторку",
                "swipe"
            )
        )
    }

}
