package ru.zalvitia.smartstaff.ui.login.create_pin_code

import android.net.Uri
import android.view.View
import android.widget.TextView
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Replace
import com.github.terrakok.cicerone.androidx.ActivityScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.core.ui.dialogs.AlertDialog
import ru.zalvitia.smartstaff.core.utils.PinCodeHashUtils
import ru.zalvitia.smartstaff.customview.pinlockview.PinLockView
import ru.zalvitia.smartstaff.enterPin
import ru.zalvitia.smartstaff.repositories.BiometricRepository
import ru.zalvitia.smartstaff.repositories.PinCodeRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes
import securestore.FakeAndroidKeyStore

/** A PIN typed twice alike is stored and the app (or the biometric offer) opens; a differing repeat is refused. */
@RunWith(AppTestRunner::class)
class CreatePinCodeFragmentTest {

    @After
    fun detach() = RouterHolder.routerState.removeNavigator()

    @Test(timeout = 60_000)
    fun thePinTypedTwiceIsStoredAndTheAppOpens() {
        FakeAndroidKeyStore.install()
        PinCodeRepository.savePinCode("")
        PinCodeRepository.savePinCodeTimestamp(0)
        PinCodeRepository.isEnteredPinCode = false
        val routes = recordRoutes()
        val fragment = openScreen(Screens.CreatePinCodeScreen())
        val keys = fragment.requireView().findViewById<PinLockView>(R.id.pinLockView)
        val title = fragment.requireView().findViewById<TextView>(R.id.welcomeTextView)

        keys.enterPin("1111")
        val repeat = fragment.getString(R.string.pincode_repeat_entry)
        awaitOnMain { title.text.toString().takeIf { it == repeat } }
        keys.enterPin("2222")
        val alert = awaitOnMain { fragment.childFragmentManager.findFragmentByTag("AlertDialog") as AlertDialog? }
        assertEquals(fragment.resources.getQuantityString(R.plurals.pincode_attempt_count, 2, 2), alert.argumentMessage)
        assertTrue(routes.isEmpty())
        assertEquals("", PinCodeRepository.getSavedPinCodeHash())

        keys.enterPin("1111")
        val route = awaitOnMain { routes.lastOrNull() as? Replace }
        assertEquals(PinCodeHashUtils.hash("1111"), PinCodeRepository.getSavedPinCodeHash())
        assertFalse(PinCodeRepository.isNeedEnteredPinCode())
        // The biometric offer comes next where the device has it, else the app itself.
        val next = if (BiometricRepository.hasBiometric()) Screens.BiometricScreen(null) else Screens.AppScreen(null)
        assertEquals(next.screenKey, route.screen.screenKey)
    }

    /** The biometric offer after a new PIN; "PIN only" opens the app in place of the login screens (no back to them). */
    @Test(timeout = 60_000)
    fun pinOnlyReplacesTheLoginWithTheApp() {
        FakeAndroidKeyStore.install()
        val routes = recordRoutes()
        val fragment = openScreen(Screens.BiometricScreen(null))

        fragment.requireView().findViewById<View>(R.id.passwordOnlyLoginButton).performClick()

        val route = awaitOnMain { routes.lastOrNull() as? Replace }
        assertEquals(Screens.AppScreen().screenKey, route.screen.screenKey)
    }

    /** A deep link that came with the login goes on from the biometric offer to the app, which opens its screen. */
    @Test(timeout = 60_000)
    fun theBiometricOfferHandsTheDeepLinkToTheApp() {
        FakeAndroidKeyStore.install()
        val link = Uri.parse("smartstaff://open?type=employees&id=e1&domain=localhost")
        val routes = recordRoutes()
        val fragment = openScreen(Screens.BiometricScreen(link))

        fragment.requireView().findViewById<View>(R.id.passwordOnlyLoginButton).performClick()

        val route = awaitOnMain { routes.lastOrNull() as? Replace }
        assertEquals(link, (route.screen as ActivityScreen).createIntent(fragment.requireContext()).data)
    }
}
