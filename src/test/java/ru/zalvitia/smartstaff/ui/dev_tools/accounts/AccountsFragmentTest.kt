/*
 * Checks the account switch in the developer tools against a local API. Two accounts are stored
 * with the first one active, and the dev tools activity is opened on them. A click on the second
 * row must record a Replace route to the launch screen and finish the activity. It must also move
 * the active account, its token and the accepted portal URL to the second account. Routes are
 * recorded from before the activity starts, and the @After step removes the navigator again.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.accounts

import account.AccountModel
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Replace
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answerEach
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.dev_tools.DevToolsActivity
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.useLocalApi

/** The dev tools open on the stored accounts; picking one makes it the only active account and restarts the app on it. */
@RunWith(AppTestRunner::class)
class AccountsFragmentTest {

    /**
     * As a JUnit rule the mock server is started before each test and shut down after it.
     */
    @get:Rule val server = MockWebServer()

    @After
    fun detach() = RouterHolder.routerState.removeNavigator()

    @Test(timeout = 60_000)
    fun pickedAccountBecomesTheActiveOneAndTheAppRestarts() {
        useLocalApi(server)
        // Analytics stored by earlier screens is sent on a switch.
        server.answerEach { """{"isError":false,"data":{}}""" }
        // The tokens are stored as bytes; the last asserts read the second one back as the string
        // "t2".
        val first = AccountModel(id = 1, portal = "first.test", active = true, _token = "t1".encodeToByteArray())
        val second = AccountModel(id = 2, portal = "second.test", _token = "t2".encodeToByteArray())
        runBlocking {
            // Every stored account is deleted first, so the list holds exactly these two and the
            // count of two rows can hold.
            MultiAccountRepository.getAccountList().forEach { MultiAccountRepository.deleteAccount(it) }
            MultiAccountRepository.upsertAccount(first)
            MultiAccountRepository.upsertAccount(second)
            // Making the first account active means a click on the second one is a real switch.
            MultiAccountRepository.setActiveAccount(first)
        }
        // Recording starts before the activity exists, so the route caused by the click is caught.
        val routes = recordRoutes()

        val activity = Robolectric.buildActivity(DevToolsActivity::class.java).setup().get()
        val rows = activity.findViewById<RecyclerView>(R.id.accountsRv)
        // awaitOnMain waits until a holder is bound at each position; each row is a single
        // TextView whose first line is the portal.
        val texts = (0..1).map { awaitOnMain { rows.findViewHolderForAdapterPosition(it) }.itemView as TextView }
        assertEquals(listOf("first.test", "second.test"), texts.map { it.text.lines().first() })
        assertEquals(2, rows.adapter!!.itemCount)

        texts[1].performClick()

        // Waits until the last recorded command is a Replace; any earlier commands are ignored.
        val route = awaitOnMain { routes.lastOrNull() as? Replace }
        // Screen keys are compared, since each call to Screens.LaunchScreen() builds a new object.
        assertEquals(Screens.LaunchScreen().screenKey, route.screen.screenKey)
        assertTrue(activity.isFinishing)
        assertEquals(2, runBlocking { MultiAccountRepository.getAccount() }?.id)
        assertEquals("t2", MultiAccountRepository.portalToken)
        assertEquals("second.test", PortalsRepository.getAcceptedPortalUrl())
    }
}
