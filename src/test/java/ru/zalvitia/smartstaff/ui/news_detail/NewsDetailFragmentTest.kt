/*
 * Runs the news article screen against a mock server that picks each answer by method and path
 * rather than from a queue. It checks the comment list and replies, sending a comment, the report
 * menu, mentions typed as @login and sent as @{id|login} hypertext, and a just-sent comment whose
 * mention becomes a link. It also checks that the stored comment count and a block behave right
 * once the view is rebuilt. Every test signs in before opening the screen and signs out
 * afterwards. The mention tests switch the mentions feature on first.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.database.model.AccountDbModel
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.androidx.FragmentScreen
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import news.NewsCommentsInfoDbModel
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answerEach
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.core.ui.dialogs.menu.MenuDialogFragment
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.repositories.NewsRepository
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.signIn
import ru.zalvitia.smartstaff.ui.holiday.signOut
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.ui.rows
import ru.zalvitia.smartstaff.ui.findTextView
import ru.zalvitia.smartstaff.ui.texts
import ru.zalvitia.smartstaff.useLocalApi

/** A news article opened by its route shows its comments, takes a new one and offers to report one. */
@RunWith(AppTestRunner::class)
class NewsDetailFragmentTest {

    /**
     * Started and shut down around each test. Its dispatcher is set in each test before
     * useLocalApi points the app at it.
     */
    @get:Rule
    val server = MockWebServer()
    /**
     * Each entry is "METHOD path". It is written from the server's threads and read on the main
     * thread, so the list is synchronized.
     */
    private val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @After
    fun tearDown() = signOut()

    @Test(timeout = 60_000)
    fun articleShowsItsCommentsSendsOneAndReportsOne() {
        // The dispatcher answers every request by its method and encoded path, so the order in
        // which the screen makes calls does not matter.
        server.answerEach { request ->
            val call = "${request.method} ${request.requestUrl!!.encodedPath}".also { requests += it }
            when (call) {
                "GET /v5/news/a1" -> ARTICLE
                "GET /v5/news/a1/comments" -> """{"isError":false,"data":[{"id":"c1","author":{"id":"e2","name":"Petrov Igor"},
                    "text":"Great news","date":"2026-12-01T11:00:00"},{"id":"c3","author":{"id":"e3","name":"Smirnova Olga"},
                    "parentId":"c1","text":"Agreed","date":"2026-12-01T11:30:00"}]}"""
                "POST /v5/news/a1/comments" -> """{"isError":false,"data":{"id":"c2","author":{"id":"u1","name":"Ivanov Ivan"},
                    "text":"Thanks","date":"2026-12-01T12:00:00"}}"""
                else -> """{"isError":false,"data":{}}"""
            }
        }
        useLocalApi(server)
        // Signing in comes after the server is set, and before the screen opens so the screen
        // starts signed in.
        signIn()
        val fragment = openScreen(Screens.NewsDetailScreen("a1"))
        val view = fragment.requireView()
        val comments = view.findViewById<RecyclerView>(R.id.commentsRecyclerView)
        // Waits until the top-level comment's row is attached.
        awaitOnMain { comments.rows().firstOrNull { "Great news" in it.texts() } }
        // a reply names the comment it answers
        awaitOnMain { comments.rows().firstOrNull { "Petrov Igor: Great news" in it.texts() } }

        // a comment sent: posted, listed, and the field emptied for the next one
        val field = view.findViewById<EditText>(R.id.commentEditText)
        field.setText("Thanks")
        view.findViewById<View>(R.id.sendImageView).performClick()
        // The send is checked through the recorded calls rather than takeRequest, because other
        // calls arrive on the server in between.
        awaitOnMain { requests.firstOrNull { it == "POST /v5/news/a1/comments" } }
        // The row for the new comment comes from the POST's answer, which carries the text
        // "Thanks".
        awaitOnMain { comments.rows().firstOrNull { "Thanks" in it.texts() } }
        assertEquals("", field.text.toString())

        // a comment's Report opens the report menu
        val row = comments.rows().first { "Great news" in it.texts() }
        // The long click on the row comes before the click on that same row's report button.
        row.performLongClick()
        row.findViewById<View>(R.id.reportButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The report menu is added as a child fragment of the article screen and is found by its
        // type.
        awaitOnMain { fragment.childFragmentManager.fragments.firstOrNull { it is MenuDialogFragment<*> } }
    }

    /** A colleague picked from the mentions goes out as hypertext with their login, and reads back as "@login", a link that opens them. */
    @Test(timeout = 60_000)
    fun aMentionGoesOutWithTheLoginAndReadsBackAsALinkToTheColleague() {
        // Holds the POST body. It stays empty until the POST arrives, and it decides whether the
        // comment list serves the sent comment.
        var sent = ""
        // The server's form of a mention is @{id|login}. The screen must show it as "@ivanova".
        val comment = """{"id":"c2","author":{"id":"u1","name":"Ivanov Ivan"},"text":"@{e1|ivanova} thanks","date":"2026-12-01T12:00:00"}"""
        server.answerEach { request ->
            when ("${request.method} ${request.requestUrl!!.encodedPath}") {
                "GET /v5/news/a1" -> ARTICLE
                "GET /v6/employees" -> """{"isError":false,"data":[{"id":"e1","name":"Ivanova Anna","email":"ivanova@company.example"}]}"""
                "POST /v5/news/a1/comments" -> """{"isError":false,"data":$comment}""".also { sent = request.body.readUtf8() }
                "GET /v5/news/a1/comments" -> """{"isError":false,"data":[${if (sent.isEmpty()) "" else comment}]}"""
                else -> """{"isError":false,"data":[]}"""
            }
        }
        useLocalApi(server)
        PortalFeaturesRepository.enableFeature(PortalFeatureConstModel.FEATURE_MENTIONS, true)
        signIn()
        val applied = recordRoutes()
        val fragment = openScreen(Screens.NewsDetailScreen("a1"))
        val view = fragment.requireView()
        val field = view.findViewById<EditText>(R.id.commentEditText)
        // The last letter goes in as a separate edit after setText, so the field reaches "@Iva"
        // through two changes.
        field.setText("@Iv")
        field.append("a")
        val mentions = view.findViewById<RecyclerView>(R.id.mentionsRecyclerView)
        // awaitOnMain returns the colleague's row once the search result shows, and clicking it
        // picks the colleague.
        awaitOnMain { mentions.rows().firstOrNull { "Ivanova Anna" in it.texts() } }.performClick()
        // Picking replaces "@Iva" with the login and a trailing space.
        assertEquals("@ivanova ", field.text.toString())

        view.findViewById<View>(R.id.sendImageView).performClick()
        // ifEmpty turns an empty body into null, so awaitOnMain waits for the POST. The body also
        // serves as the failure message, and it must contain the hypertext form.
        assertTrue(awaitOnMain { sent.ifEmpty { null } }, sent.contains("@{e1|ivanova}"))
        // the article opened again reads the comment back
        val again = openScreen(Screens.NewsDetailScreen("a1"))
        val comments = again.requireView().findViewById<RecyclerView>(R.id.commentsRecyclerView)
        // The comment must read back as "@ivanova thanks", with the mention shown by login.
        val text = awaitOnMain { comments.rows().firstNotNullOfOrNull { it.findTextView("@ivanova thanks") } }
        // Cleared so that the link's route is the last one recorded.
        applied.clear()
        (text.text as Spanned).getSpans(0, 8, ClickableSpan::class.java).single().onClick(text)
        val card = ((awaitOnMain { applied.lastOrNull() } as Forward).screen as FragmentScreen)
            .createFragment(again.parentFragmentManager.fragmentFactory)
        // The colleague's card receives the id e1 taken from the mention.
        assertEquals("e1", card.requireArguments().getString("id"))
    }

    /** A mention picked on a new line after an earlier one keeps the text before it, and both go out as hypertext. */
    @Test(timeout = 60_000)
    fun aMentionOnANewLineAfterAnotherKeepsTheTextBeforeItAndGoesOutAsHypertext() {
        var sent = ""
        // This server never serves comments back. Only the POST body is inspected.
        server.answerEach { request ->
            when ("${request.method} ${request.requestUrl!!.encodedPath}") {
                "GET /v5/news/a1" -> ARTICLE
                "GET /v6/employees" -> """{"isError":false,"data":[{"id":"e1","name":"Ivanova Anna","email":"ivanova@company.example"}]}"""
                "POST /v5/news/a1/comments" -> """{"isError":false,"data":{}}""".also { sent = request.body.readUtf8() }
                else -> """{"isError":false,"data":[]}"""
            }
        }
        useLocalApi(server)
        PortalFeaturesRepository.enableFeature(PortalFeatureConstModel.FEATURE_MENTIONS, true)
        signIn()
        val view = openScreen(Screens.NewsDetailScreen("a1")).requireView()
        val field = view.findViewById<EditText>(R.id.commentEditText)
        // The first line already holds a mention written by login. The second line starts a new
        // one.
        field.setText("@ivanova hi\n@Iv")
        field.append("a")
        val mentions = view.findViewById<RecyclerView>(R.id.mentionsRecyclerView)
        awaitOnMain { mentions.rows().firstOrNull { "Ivanova Anna" in it.texts() } }.performClick()
        // Only the "@Iva" on the second line is replaced. The first line and the newline stay as
        // they were.
        assertEquals("@ivanova hi\n@ivanova ", field.text.toString())

        view.findViewById<View>(R.id.sendImageView).performClick()
        // Regex.escape makes "@{e1|ivanova}" literal, since { and | are regex symbols. The count
        // must be 2, so the login typed on the first line also goes out as hypertext.
        assertEquals(2, Regex.escape("@{e1|ivanova}").toRegex().findAll(awaitOnMain { sent.ifEmpty { null } }).count())
    }

    /**
     * A comment just sent is replaced by the server's, whose mention is a link to the colleague at once; back from
     * the colleague it is still listed with its count, and a block hides only the blocked comment.
     */
    @Test(timeout = 60_000)
    fun aJustSentCommentBecomesTheServersWithItsMentionALink() {
        // Here the POST answers with a stored comment whose text already holds the hypertext
        // mention.
        server.answerEach { request ->
            when ("${request.method} ${request.requestUrl!!.encodedPath}") {
                "GET /v5/news/a1" -> ARTICLE
                "GET /v5/news/a1/comments" -> """{"isError":false,"data":[{"id":"c1","text":"Great news","date":"2026-12-01T11:00:00"}]}"""
                "POST /v5/news/a1/comments" -> """{"isError":false,"data":{"id":"c2","author":{"id":"u1","name":"Ivanov Ivan"},
                    "text":"@{e1|ivanova} ok","date":"2026-12-01T12:00:00"}}"""
                else -> """{"isError":false,"data":[]}"""
            }
        }
        useLocalApi(server)
        PortalFeaturesRepository.enableFeature(PortalFeatureConstModel.FEATURE_MENTIONS, true)
        signIn()
        // the feed stored the article's comment count; the account that blocks is kept
        runBlocking(Dispatchers.IO) {
            // Only the comment-count list is non-empty. A count of 1 for "a1" is what the rebuilt
            // view reads to hide the no-comments block.
            val counts = listOf(NewsCommentsInfoDbModel("a1", count = 1))
            NewsRepository.newsDao.insertArticles(emptyList(), emptyList(), emptyList(), emptyList(), counts)
            SmartStaffDatabase.accountDataBase.accountDao
                .upsert(AccountDbModel(id = 1, name = "me", _token = "t".encodeToByteArray(), active = true))
        }
        val applied = recordRoutes()
        val fragment = openScreen(Screens.NewsDetailScreen("a1"))
        val view = fragment.requireView()
        val comments = view.findViewById<RecyclerView>(R.id.commentsRecyclerView)
        awaitOnMain { comments.rows().firstOrNull { "Great news" in it.texts() } }
        // The mention is typed by hand rather than picked, yet the server's answer carries the
        // hypertext form.
        view.findViewById<EditText>(R.id.commentEditText).setText("@ivanova ok")
        view.findViewById<View>(R.id.sendImageView).performClick()
        // Polls until the row showing "@ivanova ok" holds exactly one clickable span over its
        // first 8 characters, then returns that span.
        val link = awaitOnMain {
            val text = comments.rows().firstNotNullOfOrNull { it.findTextView("@ivanova ok") }?.text as? Spanned
            text?.getSpans(0, 8, ClickableSpan::class.java)?.singleOrNull()
        }
        applied.clear()
        // The span is fired directly instead of through a touch.
        link.onClick(view)
        val card = ((awaitOnMain { applied.lastOrNull() } as Forward).screen as FragmentScreen)
            .createFragment(fragment.parentFragmentManager.fragmentFactory)
        // The card receives the colleague's id, e1, from the server's mention.
        assertEquals("e1", card.requireArguments().getString("id"))

        // back from the card the view is made again: the count hides the «no comments» block
        fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
        fragment.parentFragmentManager.beginTransaction().attach(fragment).commitNow()
        // The rebuilt view is read again. The earlier view reference belongs to the destroyed
        // layout.
        val shown = fragment.requireView()
        awaitOnMain { shown.findViewById<View>(R.id.noCommentsLayout).takeIf { !it.isVisible } }
        // a block hides the blocked comment, not the one just sent
        val list = shown.findViewById<RecyclerView>(R.id.commentsRecyclerView)
        // The long click picks the listed comment before the block is asked for.
        awaitOnMain { list.rows().firstOrNull { "Great news" in it.texts() } }.performLongClick()
        (fragment as NewsDetailFragment).presenter.onBLockedCommentClick()
        // Polls until no row shows the blocked text.
        awaitOnMain { list.rows().takeIf { rows -> rows.none { "Great news" in it.texts() } } }
        // The comment sent earlier must still be listed after the block.
        assertTrue(list.rows().any { "@ivanova ok" in it.texts() })
    }

    private companion object {
        /**
         * This is the article every test serves for GET /v5/news/a1: an HTML body, likes enabled
         * with a count of 2, and a comment counter of 1.
         */
        const val ARTICLE = """{"isError":false,"data":{"id":"a1","date":"2026-12-01T10:00:00","title":"Holiday party",
            "text":"<p>Party</p>","likes":{"enabled":true,"showCount":true,"count":2},"comments":{"count":1}}}"""
    }
}
