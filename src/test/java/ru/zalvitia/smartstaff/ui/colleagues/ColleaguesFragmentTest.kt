/*
 * Opens the colleagues tab with ColleaguesFragment.newInstance against a MockWebServer. The shared
 * handler serves the filter list, the companies, an empty favorites list and employees. Any
 * /v6/employees request carrying a name[like] parameter gets an empty list. One test lists the two
 * colleagues and taps one; the other searches for a name nobody has and checks the empty state for
 * the name search and then the company search.
 */
package ru.zalvitia.smartstaff.ui.colleagues

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.androidx.FragmentScreen
import java.util.Collections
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
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.ui.rows
import ru.zalvitia.smartstaff.ui.texts

/** The colleagues tab, opened as TabsFragment creates it. */
@RunWith(AppTestRunner::class)
class ColleaguesFragmentTest {

    @get:Rule
    val server = MockWebServer()
    /**
     * Synchronized because the handler appends on the server thread while the test reads.
     */
    private val paths: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @After
    fun tearDown() {
        // Clears the navigator left on the shared router holder.
        RouterHolder.routerState.removeNavigator()
    }

    /** The directory: two colleagues, or none for a name search. */
    private fun answerTwoColleaguesOrNoneForASearch() = server.answerEach { request ->
        when (request.requestUrl!!.encodedPath.also { paths += it }) {
            "/v6/employeesFilters" -> """{"isError":false,"data":{"defaultFilter":"name","filters":[{"field":"name","title":"Name"},
                {"field":"company.id","title":"Company"}]}}"""
            "/v6/companies" -> """{"isError":false,"data":[{"id":"c1","name":"Co","staffNumber":2}]}"""
            "/v5/favorites/employees" -> """{"isError":false,"data":[]}"""
            "/v6/employees" -> if (request.requestUrl!!.queryParameter("name[like]") != null) """{"isError":false,"data":[]}"""
                else """{"isError":false,"data":[{"id":"e1","name":"Ivanov Ivan","position":"Engineer"},
                {"id":"e2","name":"Petrov Petr","position":"Analyst"}]}"""
            else -> """{"isError":true}"""
        }
    }

    @Test(timeout = 60_000)
    fun colleaguesShowByNameAndOneOpensTheirCard() {
        answerTwoColleaguesOrNoneForASearch()
        useLocalApi(server)
        val applied = recordRoutes()
        val fragment = openScreen(FragmentScreen { ColleaguesFragment.newInstance() })
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.colleaguesRecyclerView)

        // The lambda re-reads the list's children on every call, so later calls see rows bound
        // after earlier ones.
        val rows = { (0 until list.childCount).map { list.getChildAt(it) } }
        val petrov = awaitOnMain { rows().firstOrNull { "Petrov Petr" in it.texts() } }
        assertEquals(true, rows().any { "Ivanov Ivan" in it.texts() })
        assertEquals(true, "/v6/employees" in paths)
        // every filter tab is laid out side by side (Name and Company)
        assertEquals(2, fragment.requireView().findViewById<RecyclerView>(R.id.searchSelectionRecyclerView).childCount)

        // Drops earlier routes so the tap's route is the last one.
        applied.clear()
        petrov.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val card = ((awaitOnMain { applied.lastOrNull() } as Forward).screen as FragmentScreen)
            .createFragment(fragment.parentFragmentManager.fragmentFactory)
        // e2 is Petrov Petr's id in the employees reply.
        assertEquals("e2", card.requireArguments().getString("id"))
    }

    /** A search that finds no one ends on the empty state's words for its search type, not on the spinner. */
    @Test(timeout = 60_000)
    fun aSearchThatFindsNoOneSaysSo() {
        answerTwoColleaguesOrNoneForASearch()
        useLocalApi(server)
        val view = openScreen(FragmentScreen { ColleaguesFragment.newInstance() }).requireView()
        val list = view.findViewById<RecyclerView>(R.id.colleaguesRecyclerView)
        // Waits for the unfiltered list first, so the search below replaces rows that were already
        // loaded.
        awaitOnMain { list.rows().firstOrNull { "Petrov Petr" in it.texts() } }

        // Setting the text starts a search whose request carries name[like] and so gets the empty
        // reply.
        view.findViewById<EditText>(R.id.searchEditText).setText("Nobody")
        val empty = awaitOnMain { view.findViewById<View>(R.id.noDataLayout).takeIf { it.isVisible } }
        assertEquals("По вашему запросу сотрудников\nне найдено", empty.findViewById<TextView>(R.id.tvDescription).text.toString())
        // The loading layout must be hidden, so the screen shows the empty state and not the
        // spinner.
        assertEquals(false, view.findViewById<View>(R.id.loadingLayout).isVisible)

        // The same search among the companies says that no company was found.
        view.findViewById<RecyclerView>(R.id.searchSelectionRecyclerView).getChildAt(1).performClick()
        // Waits until the description changes to the company search's wording.
        awaitOnMain { empty.findViewById<TextView>(R.id.tvDescription).text.toString().takeIf { "организаций" in it } }
    }
}
