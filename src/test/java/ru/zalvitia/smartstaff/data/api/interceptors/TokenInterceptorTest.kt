/*
 * Checks that TokenInterceptor puts the active account's token on each request as the
 * X-CFC-Authorization header, and that the app navigates to LoginActivity when there is no active
 * account or the server answers 401. The assertions read navigation from the command list that
 * recordRoutes returns before each test, and read requests from MockWebServer. tearDown removes
 * the navigator and clears the active account, so the next test starts signed out. The first test
 * drives a bare OkHttpClient, while the second goes through findApi against the local server.
 */
package ru.zalvitia.smartstaff.data.api.interceptors

import account.AccountModel
import android.os.Looper
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Replace
import com.github.terrakok.cicerone.androidx.ActivityScreen
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.ui.login.LoginActivity
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class TokenInterceptorTest {

    @get:Rule val server = MockWebServer()
    /**
     * The client holds TokenInterceptor and nothing else, so any header or navigation in the first
     * test can come only from it.
     */
    private val client = OkHttpClient.Builder().addInterceptor(TokenInterceptor()).build()
    /**
     * Assigned in attach and read only after calls, so the assertions rely on this list filling as
     * the router applies commands from then on.
     */
    private lateinit var applied: List<Command>

    @Before
    fun attach() {
        applied = recordRoutes()
    }

    @After
    fun tearDown() {
        // Detaching the navigator and clearing the account keep this test's routing and sign-in
        // state out of later tests.
        RouterHolder.routerState.removeNavigator()
        runBlocking { MultiAccountRepository.setActiveAccount(null) }
    }

    private fun call() {
        server.enqueue(MockResponse())
        // The call runs synchronously on the test thread, and closing the response releases its
        // connection.
        client.newCall(Request.Builder().url(server.url("/v5/users/me")).build()).execute().close()
        // Runs the tasks queued on the main looper, so any navigation posted there during the call
        // reaches applied before the assertions read it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun requestsCarryTheAccountTokenAndWithoutOneTheUserIsSentToLogin() = runBlocking {
        MultiAccountRepository.setActiveAccount(AccountModel(id = 1, portal = "portal.test", _token = "tok".encodeToByteArray()))
        call()
        assertEquals("tok", server.takeRequest().getHeader("X-CFC-Authorization"))
        // With a token present, no navigation command is applied.
        assertTrue(applied.isEmpty())

        MultiAccountRepository.setActiveAccount(null)
        call()
        assertNull(server.takeRequest().getHeader("X-CFC-Authorization"))
        // single() fails unless exactly one command was applied, and the cast requires a Forward,
        // unlike the Replace that the 401 test expects.
        val login = (applied.single() as Forward).screen as ActivityScreen
        assertEquals(
            LoginActivity::class.java.name,
            login.createIntent(RuntimeEnvironment.getApplication()).component!!.className
        )
    }

    /** Session expiry: a request the server rejects with 401 signs the user out on the server and opens login. */
    @Test(timeout = 60_000)
    fun aRejectedTokenEndsTheSession() {
        useLocalApi(server)
        // Every path except /logout gets 401, so the user request is rejected while the sign-out
        // request succeeds.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/logout") MockResponse() else MockResponse().setResponseCode(401)
        }
        runBlocking {
            MultiAccountRepository.setActiveAccount(AccountModel(id = 1, portal = "portal.test", _token = "tok".encodeToByteArray()))
            // getUser is expected to fail on the 401, and runCatching absorbs the failure so the
            // test can go on to check its side effects.
            runCatching { findApi().getUser() }
        }

        // awaitOnMain is used until the last applied command is a Replace, and the 60-second test
        // timeout bounds the wait.
        val login = (awaitOnMain { applied.lastOrNull() as? Replace }).screen as ActivityScreen
        assertEquals(
            LoginActivity::class.java.name,
            login.createIntent(RuntimeEnvironment.getApplication()).component!!.className
        )
        // The order is fixed: the rejected user request arrives first, and the sign-out request to
        // /logout follows it.
        assertEquals("/v5/users/me", server.takeRequest().path)
        assertEquals("/logout", server.takeRequest().path)
        // After the 401, no account is active any more.
        assertNull(MultiAccountRepository.activeAccount)
    }
}
