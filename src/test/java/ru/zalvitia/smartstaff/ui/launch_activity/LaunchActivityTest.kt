/*
 * Tests what the launcher starts: login when there is no account, the loading of global features,
 * a link delivered while it runs, and pin creation or entry for a signed-in account. The fake
 * keystore is installed before each test and the active account is cleared after it. The started
 * screen is read either from the shadow's next started activity or, in startedBy, from the Forward
 * that StartupNavigator sends to the router.
 */
package ru.zalvitia.smartstaff.ui.launch_activity

import account.AccountModel
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.androidx.ActivityScreen
import features.FeatureToggles
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.useLocalGlobalApi
import ru.zalvitia.smartstaff.core.utils.PinCodeHashUtils
import ru.zalvitia.smartstaff.data.constants.features.model.GlobalFeatureConstModel
import ru.zalvitia.smartstaff.repositories.PinCodeRepository
import ru.zalvitia.smartstaff.repositories.features.GlobalFeaturesRepository
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.ui.login.LoginActivity
import ru.zalvitia.smartstaff.ui.login.LoginStartScreen
import ru.zalvitia.smartstaff.ui.pincode.EnterPinCodeActivity
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.utils.delegates.StartupNavigator
import securestore.FakeAndroidKeyStore

@RunWith(AppTestRunner::class)
class LaunchActivityTest {

    @Before
    fun keystore() = FakeAndroidKeyStore.install()

    @After
    fun signOut() = runBlocking { MultiAccountRepository.setActiveAccount(null) }

    @Test
    fun withoutAnAccountTheLauncherOpensLogin() {
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()

        // The start screen is chosen on the presenter's IO scope and applied on the main looper.
        val started = awaitOnMain { shadowOf(activity).nextStartedActivity }
        // The expected screen follows the toggle's current value, so the assertion holds whether
        // universal login is on or off.
        val expected = if (FeatureToggles.isEnabled(GlobalFeatureConstModel.FEATURE_UNIVERSAL_LOGIN))
            LoginStartScreen.UNIVERSAL_ENTER else LoginStartScreen.LOGIN_PORTAL
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
        // The start screen is passed as its enum name in the start_screen extra.
        assertEquals(expected.name, started.getStringExtra("start_screen"))
    }

    /** The launcher loads the global features, so the universal login that the global API enables comes on. */
    @Test
    fun theLauncherLoadsTheGlobalFeatures() {
        val server = MockWebServer()
        // The only feature in the list enables isUniversalLoginEnabled.
        server.enqueue(MockResponse().setBody("""[{"key":"isUniversalLoginEnabled","enabled":true,"version":"1.0","description":""}]"""))
        useLocalGlobalApi(server)
        // The features are reset before the launcher starts, so the toggle turning on below can
        // only come from this fetch.
        GlobalFeaturesRepository.resetFeatures()

        Robolectric.buildActivity(LaunchActivity::class.java).setup()

        assertEquals("/features", server.takeRequest(20, TimeUnit.SECONDS)!!.path)
        // Polls until the toggle reads true.
        awaitOnMain { FeatureToggles.isEnabled(GlobalFeatureConstModel.FEATURE_UNIVERSAL_LOGIN).takeIf { it } }
        server.shutdown()
    }

    /** A link that reaches the launcher while it runs opens the start screen with it before the launcher closes. */
    @Test
    fun aNewIntentOpensTheStartScreenWithItsLink() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("[]"))
        // The second answer is held back 3 seconds, and the link's start is awaited for up to 6
        // seconds, which leaves room for that delay.
        server.enqueue(MockResponse().setBody("[]").setBodyDelay(3, TimeUnit.SECONDS))
        useLocalGlobalApi(server)
        val controller = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        // The first started activity is consumed here, so the next one read is the one carrying
        // the link.
        awaitOnMain { shadowOf(controller.get()).nextStartedActivity }

        val link = Uri.parse("smartstaff://news/7")
        // Pausing, delivering the intent and resuming matches an intent that reaches an activity
        // already running.
        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, link)).resume()
        // One second of looper time passes, after which the launcher must already be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(controller.get().isFinishing)
        // The launcher is destroyed before the link's start is read, so that start must come
        // through after the launcher is gone.
        controller.pause().stop().destroy()

        assertEquals(link, awaitOnMain(seconds = 6) { shadowOf(controller.get()).nextStartedActivity }.data)
        server.shutdown()
    }

    @Test
    fun anAccountWithoutPinCreatesOneAndWithPinAsksForIt() = runBlocking {
        // An empty stored pin counts as no pin, so the start screen is pin creation.
        PinCodeRepository.savePinCode("")
        MultiAccountRepository.setActiveAccount(AccountModel(id = 1, portal = "portal.test", _token = "t".encodeToByteArray()))

        assertEquals(LoginActivity::class.java.name, startedBy().component!!.className)
        assertEquals(LoginStartScreen.CREATE_PIN_CODE.name, startedBy().getStringExtra("start_screen"))

        // A hashed pin with a zero timestamp and isEnteredPinCode false makes the launcher ask for
        // the pin.
        PinCodeRepository.savePinCode(PinCodeHashUtils.hash("2580"))
        PinCodeRepository.savePinCodeTimestamp(0)
        PinCodeRepository.isEnteredPinCode = false
        assertEquals(EnterPinCodeActivity::class.java.name, startedBy().component!!.className)
    }

    private fun startedBy(): Intent {
        val routes = recordRoutes()
        // Called with an empty intent, so the choice depends only on the stored account and pin
        // state.
        StartupNavigator.openStartScreen(Intent(), RouterHolder.router)
        // Idling lets the start screen be chosen and its command reach the recorded routes; the
        // navigator is then removed from the router state.
        shadowOf(Looper.getMainLooper()).idle()
        RouterHolder.routerState.removeNavigator()
        // Exactly one command must be recorded, a Forward to an activity screen, whose intent is
        // built against the application.
        val screen = (routes.single() as Forward).screen as ActivityScreen
        return screen.createIntent(RuntimeEnvironment.getApplication())
    }
}
