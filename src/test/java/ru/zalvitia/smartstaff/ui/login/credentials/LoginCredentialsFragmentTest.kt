/*
 * Exercises the login-and-password screen, with one MockWebServer standing in for both the portal
 * API and the auth API. Before each test both APIs are aimed at that server, so the screen's
 * requests reach it in the order the test queued its replies. signIn fills the two fields and
 * clicks the button. Each test then reads the outcome from the recorded navigation commands, from
 * the alert found by its "AlertDialog" tag, from the requests the server received, or from
 * WorkManager's queue. After each test the router's navigator is removed, so routes recorded by
 * one test do not reach the next.
 */
package ru.zalvitia.smartstaff.ui.login.credentials

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.EditText
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Replace
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.core.ui.dialogs.AlertDialog
import ru.zalvitia.smartstaff.data.firebase.SendFirebaseTokenDelegate
import ru.zalvitia.smartstaff.data.firebase.SendFirebaseTokenWorker
import ru.zalvitia.smartstaff.di.api.SmartStaffAuthApiProvider
import ru.zalvitia.smartstaff.repositories.PinCodeRepository
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.useLocalApi

/** Signing in with login and password stores the account's token and goes on to PIN creation. */
@RunWith(AppTestRunner::class)
class LoginCredentialsFragmentTest {

    @get:Rule val server = MockWebServer()

    @After
    fun detach() = RouterHolder.routerState.removeNavigator()

    @Before
    fun useServer() {
        useLocalApi(server)
        // The primary auth API is a shared property, so it is rebuilt on each test's server root
        // URL; otherwise it would still point at an earlier test's server and port.
        SmartStaffAuthApiProvider.primaryAuthApi =
            SmartStaffAuthApiProvider.createSmartStaffAuthApi(server.url("/").toString(), isGostBuild = false)
    }

    /** Opens the credentials screen and signs in as ivanov with [password]. */
    private fun signIn(password: String): androidx.fragment.app.Fragment {
        val fragment = openScreen(Screens.LoginCredentialsScreen(canEditPortal = true))
        val view = fragment.requireView()
        view.findViewById<EditText>(R.id.usernameEditText).setText("ivanov")
        view.findViewById<EditText>(R.id.passwordEditText).setText(password)
        // The click only starts the sign-in; callers wait for its effects with awaitOnMain.
        view.findViewById<View>(R.id.emailSignInButton).performClick()
        return fragment
    }

    @Test(timeout = 60_000)
    fun signInStoresTheTokenAndOpensPinCreation() {
        PinCodeRepository.savePinCode("")
        runBlocking { MultiAccountRepository.setActiveAccount(null) }
        // The login reply is queued first and the settings reply second, matching the two requests
        // taken in order below.
        server.answer("""{"Authorization":"tok-1","user":{"name":"Ivanov"}}""")
        server.enqueue(MockResponse().setBody("""{"oAuth":{"loginButtonTitle":"","logoutURL":"","loginURL":"","enabled":false}}"""))

        val routes = recordRoutes()
        // The spaces around the password check that it is trimmed before it is encoded.
        signIn(" secret ")

        val route = awaitOnMain { routes.lastOrNull() as? Replace }
        assertEquals(Screens.CreatePinCodeScreen().screenKey, route.screen.screenKey)
        // takeRequest without a timeout blocks until a request is there; the route has already
        // arrived by now, so the login has been sent.
        val login = server.takeRequest()
        assertEquals("/v6/auth/login", login.path)
        // The password goes out trimmed, in Base64 with its trailing line break.
        val body = login.body.readUtf8()
        // The body is passed as the failure message, so a mismatch shows the whole request.
        assertTrue(body, body.contains(""""Login":"ivanov","Password":"c2VjcmV0\n""""))
        assertEquals("/settings", server.takeRequest().path)
        // The token from the login reply ends up as the active account's portal token.
        assertEquals("tok-1", MultiAccountRepository.portalToken)
    }

    /** A wrong password: the portal's error (invalidCredentials) is told in an alert, shown on the main thread. */
    @Test(timeout = 60_000)
    fun wrongPasswordShowsTheInvalidCredentialsAlert() {
        // The only reply is an error of type invalidCredentials; the screen shows its own string
        // for it, not the server's message.
        server.enqueue(MockResponse().setBody("""{"isError":true,"error":{"type":"invalidCredentials","message":"Неверный логин или пароль"}}"""))

        val fragment = signIn("wrong")

        val alert = awaitOnMain { fragment.childFragmentManager.findFragmentByTag("AlertDialog") as AlertDialog? }
        assertEquals(fragment.getString(R.string.login_credentials_invalid_login_or_password_description), alert.argumentMessage)
    }

    /** Without a connected network nothing is sent, and an alert says so. */
    @Test(timeout = 60_000)
    fun withoutANetworkTheSignInSaysSo() {
        // Every NetworkInfo the shadow ConnectivityManager reports is set to DISCONNECTED, so the
        // screen's connectivity check fails.
        RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java).allNetworkInfo
            .forEach { shadowOf(it).setConnectionStatus(NetworkInfo.State.DISCONNECTED) }

        val fragment = signIn("secret")

        val alert = awaitOnMain { fragment.childFragmentManager.findFragmentByTag("AlertDialog") as AlertDialog? }
        assertEquals(fragment.getString(R.string.login_credentials_no_network_connection), alert.argumentMessage)
        // A request count of zero shows the check stopped the sign-in before anything reached the
        // server.
        assertEquals(0, server.requestCount)
    }

    /** The screen drops the queued token sends of the account before it, and keeps the app's other work. */
    @Test(timeout = 60_000)
    fun theScreenCancelsTheTokenSendsAloneLeavingTheAnalyticsQueued() {
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        // Queues token-send work under SendFirebaseTokenWorker's tag before the screen opens.
        SendFirebaseTokenDelegate.executeSendFirebaseTokenRequest("fcm-token")

        openScreen(Screens.LoginCredentialsScreen(canEditPortal = true))

        val tokenSends = workManager.getWorkInfosByTag(SendFirebaseTokenWorker.SEND_TOKEN_WORK_MANAGER_TAG).get()
        // distinct() folds the states of all tagged works into one list; a single CANCELLED entry
        // means every one was cancelled, and an empty list would fail as well.
        assertEquals(listOf(WorkInfo.State.CANCELLED), tokenSends.map { it.state }.distinct())
        // The app's start queued it
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfosForUniqueWork("analytics").get().single().state)
    }
}
