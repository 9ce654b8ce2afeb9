package ru.zalvitia.smartstaff.ui.login.credentials

import android.view.View
import android.widget.EditText
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Replace
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.di.api.SmartStaffAuthApiProvider
import ru.zalvitia.smartstaff.repositories.PinCodeRepository
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.useLocalApi

/** J3: signing in with login and password stores the account's token and goes on to PIN creation. */
@RunWith(AppTestRunner::class)
class LoginCredentialsFragmentTest {

    @get:Rule val server = MockWebServer()

    @After
    fun detach() = RouterHolder.routerState.removeNavigator()

    @Test(timeout = 60_000)
    fun signInStoresTheTokenAndOpensPinCreation() {
        useLocalApi(server)
        SmartStaffAuthApiProvider.primaryAuthApi =
            SmartStaffAuthApiProvider.createSmartStaffAuthApi(server.url("/").toString(), isGostBuild = false)
        PinCodeRepository.savePinCode("")
        runBlocking { MultiAccountRepository.setActiveAccount(null) }
        server.answer("""{"Authorization":"tok-1","user":{"name":"Ivanov"}}""")
        server.enqueue(MockResponse().setBody("""{"oAuth":{"loginButtonTitle":"","logoutURL":"","loginURL":"","enabled":false}}"""))

        val routes = recordRoutes()
        val view = openScreen(Screens.LoginCredentialsScreen(canEditPortal = true)).requireView()
        view.findViewById<EditText>(R.id.usernameEditText).setText("ivanov")
        view.findViewById<EditText>(R.id.passwordEditText).setText(" secret ")
        view.findViewById<View>(R.id.emailSignInButton).performClick()

        val route = awaitOnMain { routes.lastOrNull() as? Replace }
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
