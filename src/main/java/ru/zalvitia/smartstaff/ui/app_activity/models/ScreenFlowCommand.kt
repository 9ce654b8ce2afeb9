/*
 * Sealed set of screen-flow commands, so a when expression can cover every case: app link,
 * forwarded app link, onboarding, blocking update, default.
 */
package ru.zalvitia.smartstaff.ui.app_activity.models

import applink2.AppLinkEntity
import app.onboarding.OnboardingEntity

sealed class ScreenFlowCommand {

    class AppLink(val appLink: AppLinkEntity) : ScreenFlowCommand()
    class ForwardAppLink(val appLink: AppLinkEntity) : ScreenFlowCommand()
    class OnboardingCmd(val onboarding: OnboardingEntity) : ScreenFlowCommand()
    object BlockingUpdate : ScreenFlowCommand()
    object Default : ScreenFlowCommand()

}
