/*
 * Opens the notifications inbox against a mock server listing one unread notification. It checks
 * that a tap forwards to the document named in the deeplink and posts a read mark. It also checks
 * that when the read mark fails, the unread dot, hidden at the tap, shows again. Calls are matched
 * by path only, and every other call gets an empty success. Requests are recorded as "METHOD path"
 * in a synchronized list, because the server's threads write to it while the main thread reads it.
 */
package ru.zalvitia.smartstaff.ui.notifications

import android.os.Looper
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.androidx.FragmentScreen
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answerEach
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.ui.rows
import ru.zalvitia.smartstaff.ui.texts

/** The notifications inbox opened by its route. */
@RunWith(AppTestRunner::class)
class NotificationsListFragmentTest {

    @get:Rule
    val server = MockWebServer()
    private val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @After
    fun tearDown() {
        RouterHolder.routerState.removeNavigator()
    }

    @Test(timeout = 60_000)
    fun notificationsShowAndATapMarksOneReadAndOpensItsLink() {
        server.answerEach { request ->
            when (request.requestUrl!!.encodedPath.also { requests += "${request.method} $it" }) {
                "/v6/notifications" -> """{"isError":false,"data":[{"date":"2026-12-01T10:00:00","id":"n1",
                    "image":{"assetName":"a","url":""},"isRead":false,"number":"1","text":"Approve it","title":"Holiday request",
                    "type":{"id":"tasks","name":"Tasks"},
                    "deeplink":"smartstaff://open?type=holidaysForApproving&id=d1&domain=localhost"}]}"""
                else -> """{"isError":false,"data":{}}"""
            }
        }
        useLocalApi(server)
        val applied = recordRoutes()
        val fragment = openScreen(Screens.NotificationsListScreen())
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.pagingRecyclerView)

        // The paging list's attached children are its rows. The wait ends once one of them shows
        // the notification title.
        val row = awaitOnMain { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Holiday request" in it.texts() } }
        // The request log must contain the list fetch.
        assertEquals(true, "GET /v6/notifications" in requests)

        applied.clear()
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Waits for the first route after the clear. The deeplink's id d1 must arrive as the
        // detail fragment's "document_id" argument.
        val detail = ((awaitOnMain { applied.firstOrNull() } as Forward).screen as FragmentScreen)
            .createFragment(fragment.parentFragmentManager.fragmentFactory)
        assertEquals("d1", detail.requireArguments().getString("document_id"))
        // The read POST may come after the route, so it is awaited rather than asserted at once.
        awaitOnMain { requests.firstOrNull { it == "POST /v6/notifications/n1/read" } }
    }

    /** A tap whose read request fails shows the notification unread again. */
    @Test(timeout = 60_000)
    fun aNotificationWhoseReadFailsShowsUnreadAgain() {
        // Holds back the failing read answer until the test has seen the dot hidden.
        val readAsked = CountDownLatch(1)
        server.answerEach { request ->
            when (request.requestUrl!!.encodedPath) {
                "/v6/notifications" -> """{"isError":false,"data":[{"date":"2026-12-01T10:00:00","id":"n1",
                    "image":{"assetName":"a","url":""},"isRead":false,"number":"1","text":"Approve it","title":"Holiday request",
                    "type":{"id":"tasks","name":"Tasks"},"deeplink":""}]}"""
                "/v6/notifications/n1/read" -> """{"isError":true}""".also { readAsked.await(20, TimeUnit.SECONDS) }
                else -> """{"isError":false,"data":{}}"""
            }
        }
        useLocalApi(server)
        recordRoutes()
        val list = openScreen(Screens.NotificationsListScreen()).requireView().findViewById<RecyclerView>(R.id.pagingRecyclerView)
        // Gives the unread dot's visibility on the notification row, or null while the row or the
        // dot is absent.
        fun unread() = list.rows().firstOrNull { "Holiday request" in it.texts() }?.findViewById<View>(R.id.unreadIndicator)?.isVisible

        awaitOnMain { list.rows().firstOrNull { "Holiday request" in it.texts() } }.performClick()
        // Waits until the dot is hidden: a visibility of false becomes true through not(), and
        // takeIf keeps only true.
        awaitOnMain { unread()?.not()?.takeIf { it } }
        // Releases the read answer only after the hidden state was seen.
        readAsked.countDown()
        // Waits until the failed read has made the dot visible again.
        awaitOnMain { unread()?.takeIf { it } }
    }
}
