package ru.zalvitia.smartstaff.ui.notifications

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.androidx.FragmentScreen
import java.util.Collections
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.ui.ScreenHostActivity

/** J21: the notifications inbox opened by its route. */
@RunWith(RobolectricTestRunner::class)
class NotificationsListFragmentTest {

    private val server = MockWebServer()
    private val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @After
    fun tearDown() {
        RouterHolder.routerState.removeNavigator()
        server.shutdown()
    }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test(timeout = 60_000)
    fun notificationsShowAndATapMarksOneReadAndOpensItsLink() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = MockResponse().setBody(
                when (request.requestUrl!!.encodedPath.also { requests += "${request.method} $it" }) {
                    "/v6/notifications" -> """{"isError":false,"data":[{"date":"2026-12-01T10:00:00","id":"n1",
                        "image":{"assetName":"a","url":""},"isRead":false,"number":"1","text":"Approve it","title":"Holiday request",
                        "type":{"id":"tasks","name":"Tasks"},
                        "deeplink":"smartstaff://open?type=holidaysForApproving&id=d1&domain=localhost"}]}"""
                    else -> """{"isError":false,"data":{}}"""
                }
            )
        }
        server.start()
        useLocalApi(server)
        val applied: MutableList<Command> = Collections.synchronizedList(mutableListOf())
        RouterHolder.routerState.setNavigator(object : Navigator {
            override fun applyCommands(commands: Array<out Command>) { applied += commands }
        })
        val activity = Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get()
        val fragment = Screens.NotificationsListScreen().createFragment(activity.supportFragmentManager.fragmentFactory)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.pagingRecyclerView)

        val row = awaitOnMain { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Holiday request" in it.texts() } }
        assertEquals(true, "GET /v6/notifications" in requests)

        applied.clear()
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val detail = ((awaitOnMain { applied.firstOrNull() } as Forward).screen as FragmentScreen)
            .createFragment(activity.supportFragmentManager.fragmentFactory)
        assertEquals("d1", detail.requireArguments().getString("document_id"))
        awaitOnMain { requests.firstOrNull { it == "POST /v6/notifications/n1/read" } }
    }
}
