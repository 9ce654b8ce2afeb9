/*
 * Stores two blocked user ids for a signed-in account in the local database, opens the black list
 * screen and checks that it fetches those users from the mock server in one request. The request
 * must go to /v6/employees with both ids in the id[in] parameter, joined by semicolons, in any
 * order. Each user gets a row with a shortened name, the position when there is one, and the
 * unblock button's label. Tapping a row must issue one forward command whose fragment is a
 * ColleagueFragment holding that user's id among its arguments.
 */
package ru.zalvitia.smartstaff.ui.black_list

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.database.model.AccountDbModel
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.androidx.FragmentScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.repositories.BlackListRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.colleague.ColleagueFragment
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.ui.texts

/** The black list opened by its route. */
@RunWith(AppTestRunner::class)
class BlackListFragmentTest {

    /**
     * As a rule, the mock server is started before each test and shut down after it.
     */
    @get:Rule
    val server = MockWebServer()

    @After
    fun tearDown() {
        RouterHolder.routerState.removeNavigator()
    }

    @Test(timeout = 60_000)
    fun blockedUsersKeptLocallyAreLoadedByIdShownAndOpenTheirColleagueCard() {
        useLocalApi(server)
        server.answer("""[{"id":"u1","name":"Ivanov Ivan Petrovich","position":"Dev"},{"id":"u2","name":"Petrov Petr"}]""")
        // The database writes run on the IO dispatcher and block the test until both ids are
        // stored, so the screen finds them when it opens.
        runBlocking {
            withContext(Dispatchers.IO) {
                // Blocked users are kept per account: only the signed-in one can block.
                SmartStaffDatabase.accountDataBase.accountDao
                    .upsert(AccountDbModel(id = 1, name = "me", _token = "t".encodeToByteArray(), active = true))
                BlackListRepository.addBlockedUserInDatabase("u1")
                BlackListRepository.addBlockedUserInDatabase("u2")
            }
        }
        // Recording begins before the screen opens, and the list is cleared before the tap, so
        // only the click's command is left to check.
        val applied = recordRoutes()
        val fragment = openScreen(Screens.BlackListScreen())
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.blockedUsersRV)

        // Waits until the RecyclerView holds exactly two children, which happens only after the
        // server's answer has arrived.
        val rows = awaitOnMain { (0 until list.childCount).map { list.getChildAt(it) }.takeIf { it.size == 2 } }
        val url = server.takeRequest().requestUrl!!
        assertEquals("/v6/employees", url.encodedPath)
        // Comparing sets accepts the ids in either order.
        assertEquals(setOf("u1", "u2"), url.queryParameter("id[in]")!!.split(";").toSet())
        assertEquals(View.VISIBLE, list.visibility)
        // The surname and first name are kept and the patronymic is cut to its initial, so Ivanov
        // Ivan Petrovich is shown as Ivanov Ivan P.
        val first = rows.single { "Ivanov Ivan P." in it.texts() }
        assertTrue("Dev" in first.texts())
        assertTrue(fragment.getString(R.string.delete_blocking_user_dialog_confirm) in first.texts())
        // A name without a patronymic shows whole.
        assertTrue(rows.any { "Petrov Petr" in it.texts() })

        applied.clear()
        first.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val colleague = ((applied.single() as Forward).screen as FragmentScreen)
            .createFragment(fragment.parentFragmentManager.fragmentFactory)
        assertTrue(colleague is ColleagueFragment)
        val args = colleague.requireArguments()
        // No argument key is assumed: the check passes if any argument equals u1.
        assertTrue(args.keySet().any { args.get(it) == "u1" })
    }
}
