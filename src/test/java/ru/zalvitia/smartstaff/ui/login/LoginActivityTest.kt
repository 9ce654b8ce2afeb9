/*
 * Drives LoginActivity under Robolectric from intents built by Screens.LoginScreen, and checks
 * which fragment lands in R.id.frame_login for the LoginStartScreen it was given. Each test
 * installs the fake keystore before it builds the activity. It then idles the main looper so that
 * committed fragment transactions and posted work finish before anything is asserted. The
 * portal-choice test answers the portal list request from the MockWebServer rule. The SUDIR test
 * runs a round trip: a first activity starts the external page, and a second activity, built with
 * the return link, records the account.
 */
package ru.zalvitia.smartstaff.ui.login

import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.core.view.isVisible
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.login.create_pin_code.CreatePinCodeFragment
import ru.zalvitia.smartstaff.ui.login.portal.LoginPortalFragment
import ru.zalvitia.smartstaff.ui.login.universal_enter.UniversalEnterFragment
import ru.zalvitia.smartstaff.useLocalGlobalApi
import securestore.FakeAndroidKeyStore
import securestore.SecurePreferences

@RunWith(AppTestRunner::class)
class LoginActivityTest {

    @get:Rule val server = MockWebServer()

    @Test
    fun loginOpensOnTheStartScreenItWasAskedFor() {
        FakeAndroidKeyStore.install()
        val intent = Screens.LoginScreen(LoginStartScreen.CREATE_PIN_CODE)
            .createIntent(RuntimeEnvironment.getApplication())

        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        // setup() takes the activity to resumed, but fragment transactions and posted tasks can
        // still be waiting in the main looper; idle() runs them so findFragmentById sees the start
        // fragment.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frame_login) is CreatePinCodeFragment)
    }

    /** The universal enter shows its choices, and "choose a portal" opens the portal list, which is fetched. */
    @Test(timeout = 60_000)
    fun universalEnterOpensThePortalChoice() {
        FakeAndroidKeyStore.install()
        useLocalGlobalApi(server)
        // A single queued reply, an empty JSON array, for the portal list the portal fragment
        // fetches once it is opened.
        server.enqueue(MockResponse().setBody("[]"))
        val intent = Screens.LoginScreen(LoginStartScreen.UNIVERSAL_ENTER)
            .createIntent(RuntimeEnvironment.getApplication())

        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val enter = activity.supportFragmentManager.findFragmentById(R.id.frame_login) as UniversalEnterFragment
        assertTrue(enter.requireView().findViewById<View>(R.id.contentLayout).isVisible)

        enter.requireView().findViewById<View>(R.id.tvChoicePortal).performClick()
        // The click goes through navigation, so the looper is idled again before the container is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frame_login) is LoginPortalFragment)
        // takeRequest waits at most 10 seconds and returns null on timeout, so a fetch that never
        // happens fails this equality instead of running into the 60-second test timeout.
        assertEquals("/portals", server.takeRequest(10, TimeUnit.SECONDS)?.path)
    }

    /** SUDIR from the first screen, no portal chosen: the account that its page sends back is its portal's. */
    @Test(timeout = 60_000)
    fun sudirLoginFromTheFirstScreenLogsInToThePortalOfItsPage() {
        FakeAndroidKeyStore.install()
        // The stored portal and the active account are cleared first, so the button really starts
        // with no portal chosen.
        SecurePreferences.portalPrefs.edit().remove("portal").commit()
        runBlocking { MultiAccountRepository.setActiveAccount(null) }
        val app = RuntimeEnvironment.getApplication()
        val enter = Robolectric.buildActivity(LoginActivity::class.java,
            Screens.LoginScreen(LoginStartScreen.UNIVERSAL_ENTER).createIntent(app)).setup()
        val activity = enter.get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.btnEnter).performClick()
        // btnEnter starts the external page as a new activity; awaitOnMain retries until
        // Robolectric has recorded that started intent.
        val page = awaitOnMain { shadowOf(activity).nextStartedActivity }
        assertEquals(UniversalEnterFragment.SUDIR_URL, page.dataString)
        // Starting the page already stores that page's portal as the accepted one, before any
        // token comes back.
        assertEquals("https://portal.example", PortalsRepository.getAcceptedPortalUrl())

        // the SUDIR page sends the browser back to the app with the token: a new login screen takes the link
        enter.pause().stop()
        val link = Uri.parse("smartstaff://sudirOAuth?token=t1&name=Igor")
        // A second activity is built with the return link in its intent; the token and name in its
        // query are what it consumes.
        Robolectric.buildActivity(LoginActivity::class.java,
            Screens.LoginScreen(LoginStartScreen.UNIVERSAL_ENTER, link).createIntent(app)).setup()
        // awaitOnMain waits until an active account exists; its portal must be the one stored when
        // the page was started.
        assertEquals("https://portal.example", awaitOnMain { MultiAccountRepository.activeAccount }.portal)
        // Reset so the signed-in account does not leak into later tests, because
        // MultiAccountRepository is shared across the test process.
        runBlocking { MultiAccountRepository.setActiveAccount(null) }
    }
}
