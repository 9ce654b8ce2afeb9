/*
 * Opens the support screen twice against one MockWebServer. The first reply has two questions, and
 * the screen must show them and the server's help-desk address. The second reply has null
 * questions, and the screen must then show SupportRepository's defaults for both the list and the
 * email. The rows helper waits until each view holder is bound before it reads the row's title and
 * description.
 */
package ru.zalvitia.smartstaff.ui.login.information

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.repositories.SupportRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.useLocalGlobalApi

/** The support screen lists the portal service's questions and help-desk address, else the built-in ones. */
@RunWith(AppTestRunner::class)
class SupportFragmentTest {

    @get:Rule val server = MockWebServer()

    /** The first [count] rows as question to answer. */
    private fun View.rows(count: Int): List<Pair<String, String>> {
        val rows = findViewById<RecyclerView>(R.id.rvSupport)
        // findViewHolderForAdapterPosition is null until layout has bound that row, so each
        // position is retried through awaitOnMain.
        return (0 until count).map { position ->
            val row = awaitOnMain { rows.findViewHolderForAdapterPosition(position) }.itemView
            row.findViewById<TextView>(R.id.tvTitle).text.toString() to row.findViewById<TextView>(R.id.tvDescription).text.toString()
        }
    }

    @Test(timeout = 60_000)
    fun theServerQuestionsAreListedAndTheBuiltInOnesWhenItHasNone() {
        useLocalGlobalApi(server)
        server.enqueue(MockResponse().setBody(
            """{"helpdeskEmail":"help@portal.test","questions":[{"title":"Q1","description":"A1"},{"title":"Q2","description":"A2"}]}"""
        ))
        // This reply serves the second opening; its questions are null even though an email is
        // given.
        server.enqueue(MockResponse().setBody("""{"helpdeskEmail":"help@portal.test","questions":null}"""))

        val fromServer = openScreen(Screens.SupportScreen()).requireView()
        assertEquals(listOf("Q1" to "A1", "Q2" to "A2"), fromServer.rows(2))
        assertEquals("help@portal.test", fromServer.findViewById<TextView>(R.id.tvSupportEmail).text.toString())
        // An item count of two shows the screen adds no rows of its own to the server's list.
        assertEquals(2, fromServer.findViewById<RecyclerView>(R.id.rvSupport).adapter!!.itemCount)
        assertEquals("/questions", server.takeRequest().path)

        val builtIn = openScreen(Screens.SupportScreen()).requireView()
        val defaults = SupportRepository.getDefaultQuestions()
        // Only the first two rows are compared by text, while the item count below covers the
        // whole default list.
        assertEquals(defaults.questions.take(2).map { it.title to it.description }, builtIn.rows(2))
        // With null questions the built-in email is shown too, not the helpdeskEmail the reply
        // still carried.
        assertEquals(defaults.email, builtIn.findViewById<TextView>(R.id.tvSupportEmail).text.toString())
        assertEquals(defaults.questions.size, builtIn.findViewById<RecyclerView>(R.id.rvSupport).adapter!!.itemCount)
    }
}
