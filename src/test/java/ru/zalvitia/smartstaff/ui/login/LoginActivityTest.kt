package ru.zalvitia.smartstaff.ui.login

import android.os.Looper
import android.view.View
import androidx.core.view.isVisible
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.login.create_pin_code.CreatePinCodeFragment
import ru.zalvitia.smartstaff.ui.login.portal.LoginPortalFragment
import ru.zalvitia.smartstaff.ui.login.universal_enter.UniversalEnterFragment
import ru.zalvitia.smartstaff.useLocalGlobalApi
import securestore.FakeAndroidKeyStore

@RunWith(AppTestRunner::class)
class LoginActivityTest {

    @get:Rule val server = MockWebServer()

    @Test
    fun loginOpensOnTheStartScreenItWasAskedFor() {
        FakeAndroidKeyStore.install()
        val intent = Screens.LoginScreen(LoginStartScreen.CREATE_PIN_CODE)
            .createIntent(RuntimeEnvironment.getApplication())

        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frame_login) is CreatePinCodeFragment)
    }

    /** J1: the universal enter shows its choices, and "choose a portal" opens the portal list, which is fetched. */
    @Test(timeout = 60_000)
    fun universalEnterOpensThePortalChoice() {
        FakeAndroidKeyStore.install()
        useLocalGlobalApi(server)
        server.enqueue(MockResponse().setBody("[]"))
        val intent = Screens.LoginScreen(LoginStartScreen.UNIVERSAL_ENTER)
            .createIntent(RuntimeEnvironment.getApplication())

        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val enter = activity.supportFragmentManager.findFragmentById(R.id.frame_login) as UniversalEnterFragment
        assertTrue(enter.requireView().findViewById<View>(R.id.contentLayout).isVisible)

        enter.requireView().findViewById<View>(R.id.tvChoicePortal).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frame_login) is LoginPortalFragment)
        assertEquals("/portals", server.takeRequest(10, TimeUnit.SECONDS)?.path)
    }
}
