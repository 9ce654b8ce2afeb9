package ru.zalvitia.smartstaff.ui.login.credentials

import android.view.View
import android.widget.EditText
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.Replace
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.di.api.SmartStaffAuthApiProvider
import ru.zalvitia.smartstaff.repositories.PinCodeRepository
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.useTestFirebase
import ru.zalvitia.smartstaff.ui.ScreenHostActivity

/** J3: signing in with login and password stores the account's token and goes on to PIN creation. */
@RunWith(RobolectricTestRunner::class)
class LoginCredentialsFragmentTest {

    private val server = MockWebServer().apply { start() }
    private val applied = mutableListOf<Command>()

    @After
    fun tearDown() {
        RouterHolder.routerState.removeNavigator()
        server.shutdown()
    }

    @Test(timeout = 60_000)
    fun signInStoresTheTokenAndOpensPinCreation() {
        useTestFirebase()
        useLocalApi(server)
        SmartStaffAuthApiProvider.primaryAuthApi =
            SmartStaffAuthApiProvider.createSmartStaffAuthApi(server.url("/").toString(), isGostBuild = false)
        PinCodeRepository.savePinCode("")
        runBlocking { MultiAccountRepository.setActiveAccount(null) }
        server.answer("""{"Authorization":"tok-1","user":{"name":"Ivanov"}}""")
        server.enqueue(MockResponse().setBody("""{"oAuth":{"loginButtonTitle":"","logoutURL":"","loginURL":"","enabled":false}}"""))

        val activity = Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get()
        RouterHolder.routerState.setNavigator(object : Navigator {
            override fun applyCommands(commands: Array<out Command>) {
                applied += commands
            }
        })
        applied.clear()
        val manager = activity.supportFragmentManager
        val fragment = Screens.LoginCredentialsScreen(canEditPortal = true).createFragment(manager.fragmentFactory)
        manager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        view.findViewById<EditText>(R.id.usernameEditText).setText("ivanov")
        view.findViewById<EditText>(R.id.passwordEditText).setText(" secret ")
        view.findViewById<View>(R.id.emailSignInButton).performClick()

        val route = awaitOnMain { applied.lastOrNull() as? Replace }
        assertEquals(Screens.CreatePinCodeScreen().screenKey, route.screen.screenKey)
        val login = server.takeRequest()
        assertEquals("/v6/auth/login", login.path)
        // The password goes out trimmed, in Base64 with its trailing line break.
        val body = login.body.readUtf8()
        assertTrue(body, body.contains(""""Login":"ivanov","Password":"c2VjcmV0\n""""))
        assertEquals("/settings", server.takeRequest().path)
        assertEquals("tok-1", MultiAccountRepository.portalToken)
    }
}
