package ru.zalvitia.smartstaff.ui.news_detail

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answerEach
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.core.ui.dialogs.menu.MenuDialogFragment
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.signIn
import ru.zalvitia.smartstaff.ui.holiday.signOut
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.rows
import ru.zalvitia.smartstaff.ui.texts
import ru.zalvitia.smartstaff.useLocalApi

/** J20: a news article opened by its route shows its comments, takes a new one and offers to report one. */
@RunWith(AppTestRunner::class)
class NewsDetailFragmentTest {

    @get:Rule
    val server = MockWebServer()
    private val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @After
    fun tearDown() = signOut()

    @Test(timeout = 60_000)
    fun articleShowsItsCommentsSendsOneAndReportsOne() {
        server.answerEach { request ->
            val call = "${request.method} ${request.requestUrl!!.encodedPath}".also { requests += it }
            when (call) {
                "GET /v5/news/a1" -> """{"isError":false,"data":{"id":"a1","date":"2026-12-01T10:00:00","title":"Holiday party",
                    "text":"<p>Party</p>","likes":{"enabled":true,"showCount":true,"count":2},"comments":{"count":1}}}"""
                "GET /v5/news/a1/comments" -> """{"isError":false,"data":[{"id":"c1","author":{"id":"e2","name":"Petrov Igor"},
                    "text":"Great news","date":"2026-12-01T11:00:00"},{"id":"c3","author":{"id":"e3","name":"Smirnova Olga"},
                    "parentId":"c1","text":"Agreed","date":"2026-12-01T11:30:00"}]}"""
                "POST /v5/news/a1/comments" -> """{"isError":false,"data":{"id":"c2","author":{"id":"u1","name":"Ivanov Ivan"},
                    "text":"Thanks","date":"2026-12-01T12:00:00"}}"""
                else -> """{"isError":false,"data":{}}"""
            }
        }
        useLocalApi(server)
        signIn()
        val fragment = openScreen(Screens.NewsDetailScreen("a1"))
        val view = fragment.requireView()
        val comments = view.findViewById<RecyclerView>(R.id.commentsRecyclerView)
        awaitOnMain { comments.rows().firstOrNull { "Great news" in it.texts() } }
        // a reply names the comment it answers
        awaitOnMain { comments.rows().firstOrNull { "Petrov Igor: Great news" in it.texts() } }

        // a comment sent: posted, listed, and the field emptied for the next one
        val field = view.findViewById<EditText>(R.id.commentEditText)
        field.setText("Thanks")
        view.findViewById<View>(R.id.sendImageView).performClick()
        awaitOnMain { requests.firstOrNull { it == "POST /v5/news/a1/comments" } }
        awaitOnMain { comments.rows().firstOrNull { "Thanks" in it.texts() } }
        assertEquals("", field.text.toString())

        // a comment's Report opens the report menu
        val row = comments.rows().first { "Great news" in it.texts() }
        row.performLongClick()
        row.findViewById<View>(R.id.reportButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        awaitOnMain { fragment.childFragmentManager.fragments.firstOrNull { it is MenuDialogFragment<*> } }
    }
}
