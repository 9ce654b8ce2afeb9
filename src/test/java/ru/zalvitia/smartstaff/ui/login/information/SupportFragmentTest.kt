package ru.zalvitia.smartstaff.ui.login.information

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.repositories.SupportRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.useLocalGlobalApi
import ru.zalvitia.smartstaff.ui.ScreenHostActivity

/** J4: the support screen lists the portal service's questions and help-desk address, else the built-in ones. */
@RunWith(RobolectricTestRunner::class)
class SupportFragmentTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() = server.shutdown()

    private fun AppCompatActivity.openSupport(): View {
        val manager = supportFragmentManager
        val fragment = Screens.SupportScreen().createFragment(manager.fragmentFactory)
        manager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        return fragment.requireView()
    }

    /** The first [count] rows as question to answer. */
    private fun View.rows(count: Int): List<Pair<String, String>> {
        val rows = findViewById<RecyclerView>(R.id.rvSupport)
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
        server.enqueue(MockResponse().setBody("""{"helpdeskEmail":"help@portal.test","questions":null}"""))
        val activity = Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get()

        val fromServer = activity.openSupport()
        assertEquals(listOf("Q1" to "A1", "Q2" to "A2"), fromServer.rows(2))
        assertEquals("help@portal.test", fromServer.findViewById<TextView>(R.id.tvSupportEmail).text.toString())
        assertEquals(2, fromServer.findViewById<RecyclerView>(R.id.rvSupport).adapter!!.itemCount)
        assertEquals("/questions", server.takeRequest().path)

        val builtIn = activity.openSupport()
        val defaults = SupportRepository.getDefaultQuestions()
        assertEquals(defaults.questions.take(2).map { it.title to it.description }, builtIn.rows(2))
        assertEquals(defaults.email, builtIn.findViewById<TextView>(R.id.tvSupportEmail).text.toString())
        assertEquals(defaults.questions.size, builtIn.findViewById<RecyclerView>(R.id.rvSupport).adapter!!.itemCount)
    }
}
