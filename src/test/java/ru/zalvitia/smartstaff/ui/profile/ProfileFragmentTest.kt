package ru.zalvitia.smartstaff.ui.profile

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
import ru.zalvitia.smartstaff.ui.holiday.other.holidays.HolidaysFragment
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.ui.ScreenHostActivity

/** J17 my card and action buttons, J19 the news feed: the profile tab opened as TabsFragment creates it. */
@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {

    private val server = MockWebServer()
    private val paths: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val applied: MutableList<Command> = Collections.synchronizedList(mutableListOf())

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

    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }

    private fun openProfile(): ProfileFragment {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = MockResponse().setBody(
                when (request.requestUrl!!.encodedPath.also { paths += it }) {
                    "/v5/users/me" -> """{"isError":false,"data":{"id":"u1","name":"Ivanov Ivan","position":"Engineer","email":"i@x.ru"}}"""
                    "/v5/profile/buttons" -> """{"isError":false,"data":[
                        {"id":"1","idButton":"holidays","title":"Holidays","subtitle":"12"},
                        {"id":"2","idButton":"services","title":"Requests","subtitle":"3"}]}"""
                    "/v6/news" -> """{"isError":false,"data":[{"id":"a1","date":"2026-12-01T10:00:00","title":"Holiday party",
                        "type":"News","likes":{"userLike":false,"enabled":true,"showCount":true,"count":2}}]}"""
                    "/v6/notifications/unreadCount" -> """{"isError":false,"data":{"count":4}}"""
                    else -> """{"isError":false,"data":[]}"""
                }
            )
        }
        server.start()
        useLocalApi(server)
        RouterHolder.routerState.setNavigator(object : Navigator {
            override fun applyCommands(commands: Array<out Command>) { applied += commands }
        })
        val activity = Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get()
        val fragment = ProfileFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.onFragmentVisible()
        return fragment
    }

    private fun ProfileFragment.clickAndTakeRoute(row: View): androidx.fragment.app.Fragment {
        applied.clear()
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ((awaitOnMain { applied.lastOrNull() } as Forward).screen as FragmentScreen).createFragment(parentFragmentManager.fragmentFactory)
    }

    @Test(timeout = 60_000)
    fun myCardAndButtonsShowAndAButtonOpensItsScreen() {
        val fragment = openProfile()
        val view = fragment.requireView()

        awaitOnMain { view.findViewById<TextView>(R.id.fullNameView).text.takeIf { "Ivanov" in it.toString() } }
        val buttons = view.findViewById<RecyclerView>(R.id.recyclerPersonButtons)
        val holidays = awaitOnMain { buttons.rows().firstOrNull { "Holidays" in it.texts() } }
        assertEquals(true, buttons.rows().any { "Requests" in it.texts() })
        assertEquals(true, "Engineer" in view.findViewById<TextView>(R.id.positionView).text.toString())
        assertEquals(true, "/v5/profile/buttons" in paths)

        assertEquals(HolidaysFragment::class.java, fragment.clickAndTakeRoute(holidays).javaClass)
    }

    @Test(timeout = 60_000)
    fun newsFeedShowsTheArticlesAndOneOpensItsDetail() {
        val fragment = openProfile()
        val news = fragment.requireView().findViewById<RecyclerView>(R.id.newsRecycler)

        val article = awaitOnMain { news.rows().firstOrNull { "Holiday party" in it.texts() } }
        assertEquals(true, "/v6/news" in paths)

        assertEquals("a1", fragment.clickAndTakeRoute(article).requireArguments().getString("news_id"))
    }
}
