package ru.zalvitia.smartstaff.ui.colleagues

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
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.ui.ScreenHostActivity

/** J51: the colleagues tab, opened as TabsFragment creates it. */
@RunWith(RobolectricTestRunner::class)
class ColleaguesFragmentTest {

    private val server = MockWebServer()
    private val paths: MutableList<String> = Collections.synchronizedList(mutableListOf())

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
    fun colleaguesShowByNameAndOneOpensTheirCard() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = MockResponse().setBody(
                when (request.requestUrl!!.encodedPath.also { paths += it }) {
                    "/v6/employeesFilters" -> """{"isError":false,"data":{"defaultFilter":"name","filters":[{"field":"name","title":"Name"},
                        {"field":"company.id","title":"Company"}]}}"""
                    "/v6/companies" -> """{"isError":false,"data":[{"id":"c1","name":"Co","staffNumber":2}]}"""
                    "/v5/favorites/employees" -> """{"isError":false,"data":[]}"""
                    "/v6/employees" -> """{"isError":false,"data":[{"id":"e1","name":"Ivanov Ivan","position":"Engineer"},
                        {"id":"e2","name":"Petrov Petr","position":"Analyst"}]}"""
                    else -> """{"isError":true}"""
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
        val fragment = ColleaguesFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.colleaguesRecyclerView)

        val rows = { (0 until list.childCount).map { list.getChildAt(it) } }
        val petrov = awaitOnMain { rows().firstOrNull { "Petrov Petr" in it.texts() } }
        assertEquals(true, rows().any { "Ivanov Ivan" in it.texts() })
        assertEquals(true, "/v6/employees" in paths)

        applied.clear()
        petrov.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val card = ((awaitOnMain { applied.lastOrNull() } as Forward).screen as FragmentScreen)
            .createFragment(activity.supportFragmentManager.fragmentFactory)
        assertEquals("e2", card.requireArguments().getString("id"))
    }
}
