/*
 * The screen side of SUDIR onboarding: loading indicator, hiding the login button, and exit.
 */
package ru.zalvitia.smartstaff.ui.onboardings.sudir_auth

import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.common.SudirView

interface SudirAuthOnboardingView : PresenterView, SudirView {
    fun generateViewId(): String
    fun exit()
    fun hideButton()
    fun loading(value: Boolean)
}
