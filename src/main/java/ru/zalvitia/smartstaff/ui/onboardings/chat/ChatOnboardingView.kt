/*
 * Operations the chat onboarding presenter can call on its screen.
 */
package ru.zalvitia.smartstaff.ui.onboardings.chat

import ru.zalvitia.smartstaff.core.ui.PresenterView

interface ChatOnboardingView : PresenterView {
    fun generateViewId(): String
    fun exit()
}
