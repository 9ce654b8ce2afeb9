/*
 * Picks the first screen at app start from authorization and PIN-code state. Authorized users with
 * a saved PIN hash go to PIN entry or straight into the app. Authorized users without a hash are
 * sent to create a PIN, and everyone else goes to a login screen whose start mode follows the
 * universal-login feature toggle. The intent's deep link is passed on to every screen except PIN
 * creation.
 */
package ru.zalvitia.smartstaff.utils.delegates

import android.content.Intent
import android.net.Uri
import features.FeatureToggles
import ru.zalvitia.smartstaff.data.constants.features.model.GlobalFeatureConstModel
import ru.zalvitia.smartstaff.repositories.PinCodeRepository
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.login.LoginStartScreen
import app.navigation.AppRouter

object StartupNavigator {
    fun openStartScreen(intent: Intent?, router: AppRouter) {
        if (MultiAccountRepository.userAuthorized && PinCodeRepository.getSavedPinCodeHash() != "") {
            // `== true` sends a null result to AppScreen, as if no PIN entry were needed.
            if (PinCodeRepository.isNeedEnteredPinCode() == true)
                router.show(Screens.EnterPinCodeScreen(intent.getDeepLinkUri()))
            else
                router.show(Screens.AppScreen(intent.getDeepLinkUri()))
        } else if (MultiAccountRepository.userAuthorized && PinCodeRepository.getSavedPinCodeHash() == "") {
            router.show(Screens.LoginScreen(LoginStartScreen.CREATE_PIN_CODE))
        } else {
            router.show(
                Screens.LoginScreen(
                    if (FeatureToggles.isEnabled(GlobalFeatureConstModel.FEATURE_UNIVERSAL_LOGIN)) LoginStartScreen.UNIVERSAL_ENTER else LoginStartScreen.LOGIN_PORTAL,
                    intent.getDeepLinkUri()
                )
            )
        }
    }

    // A deep link is ignored when the activity was relaunched from recents
    private fun Intent?.getDeepLinkUri(): Uri? {
        // A null intent yields no deep link.
        return this?.let {
            // Only the launched-from-history bit is tested, so other flags do not affect the
            // result.
            if (flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
                null
            } else {
                data
            }
        }
    }
}
