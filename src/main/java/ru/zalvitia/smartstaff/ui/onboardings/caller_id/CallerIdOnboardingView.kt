/*
 * This is the screen contract the caller ID onboarding presenter uses to show each permission's
 * state and the confirmation that caller ID is on.
 */
package ru.zalvitia.smartstaff.ui.onboardings.caller_id

import ru.zalvitia.smartstaff.core.ui.PresenterView

interface CallerIdOnboardingView : PresenterView {
    fun generateViewId(): String
    fun showReadPhoneStatePermission(isGranted: Boolean)
    fun showCallScreeningRolePermission(isGranted: Boolean)
    fun showDrawOverlaysPermission(isGranted: Boolean)
    fun showCallerIdEnabledMessage()
}
