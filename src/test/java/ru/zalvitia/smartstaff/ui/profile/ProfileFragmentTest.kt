/*
 * Opens the profile tab with a signed-in account against a local server that answers each request
 * by path and records it. The three synchronized lists are filled on the server's threads and read
 * by the test on the main thread. Each test checks one part of the tab. The user's card and action
 * buttons show, and a button opens its screen. A news row opens its article. The avatar's popup
 * menu, after confirmation, deletes the photo through a PATCH. Liking a news row and choosing the
 * popularity sort send the expected requests. clickAndTakeRoute turns the Forward produced by a
 * click into the fragment it would open.
 */
package ru.zalvitia.smartstaff.ui.profile

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.inspector.WindowInspector
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.androidx.FragmentScreen
import java.util.Collections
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
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.ui.holiday.signIn
import ru.zalvitia.smartstaff.ui.holiday.signOut
import ru.zalvitia.smartstaff.ui.rows
import ru.zalvitia.smartstaff.answerEach
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.holiday.other.holidays.HolidaysFragment
import ru.zalvitia.smartstaff.ui.profile.dialogs.news.NewsSortDialog
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.ui.findTextView
import ru.zalvitia.smartstaff.ui.texts

/** My card and action buttons, the photo menu, the news feed (open, like, sort): the profile tab opened as TabsFragment creates it. */
@RunWith(AppTestRunner::class)
class ProfileFragmentTest {

    @get:Rule
    val server = MockWebServer()
    /**
     * Every encoded path the server has seen, in arrival order.
     */
    private val paths: MutableList<String> = Collections.synchronizedList(mutableListOf())
    /**
     * The body of each PATCH request.
     */
    private val patches: MutableList<String> = Collections.synchronizedList(mutableListOf())
    /**
     * Each request as "METHOD path", with the query kept, for matching exact calls.
     */
    private val calls: MutableList<String> = Collections.synchronizedList(mutableListOf())
    /**
     * Set by openProfile just before the fragment opens, so the routes from its first load are
     * recorded.
     */
    private lateinit var applied: MutableList<Command>

    /**
     * Signs out after each test so the next one starts from its own signIn.
     */
    @After
    fun tearDown() = signOut()

    private fun openProfile(): ProfileFragment {
        server.answerEach { request ->
            if (request.method == "PATCH") patches += request.body.readUtf8()
            calls += "${request.method} ${request.path}"
            // The photo URL points at "/photo.png" on this server, which falls to the default
            // branch below.
            when (request.requestUrl!!.encodedPath.also { paths += it }) {
                "/v5/users/me" -> """{"isError":false,"data":{"id":"u1","name":"Ivanov Ivan","position":"Engineer","email":"i@x.ru",
                    "imageURL":"${server.url("/photo.png")}"}}"""
                "/v5/profile/buttons" -> """{"isError":false,"data":[
                    {"id":"1","idButton":"holidays","title":"Holidays","subtitle":"12"},
                    {"id":"2","idButton":"services","title":"Requests","subtitle":"3"}]}"""
                "/v6/news" -> """{"isError":false,"data":[{"id":"a1","date":"2026-12-01T10:00:00","title":"Holiday party",
                    "type":"News","likes":{"userLike":false,"enabled":true,"showCount":true,"count":2}}]}"""
                "/v6/notifications/unreadCount" -> """{"isError":false,"data":{"count":4}}"""
                else -> """{"isError":false,"data":[]}"""
            }
        }
        useLocalApi(server)
        // Without a signed-in account every request sends the user to login.
        signIn()
        applied = recordRoutes()
        // Wraps newInstance in a FragmentScreen, so the fragment starts with exactly the state
        // newInstance gives it.
        val fragment = openScreen(FragmentScreen { ProfileFragment.newInstance() }) as ProfileFragment
        // Called after opening, so what the fragment does when it becomes visible runs before the
        // tests look at it.
        fragment.onFragmentVisible()
        return fragment
    }

    /** The profile tab once it shows the user's card. */
    private fun openProfileCard(): ProfileFragment {
        val fragment = openProfile()
        // Waits until the card's name contains "Ivanov", so callers see the user loaded.
        awaitOnMain { fragment.requireView().findViewById<TextView>(R.id.fullNameView).text.takeIf { "Ivanov" in it.toString() } }
        return fragment
    }

    /**
     * Clears the recorded routes, clicks, drains the main looper and waits for the newest command.
     * That command is taken as a Forward to a FragmentScreen and built with this fragment's
     * parent's factory; any other kind of command fails the cast.
     */
    private fun ProfileFragment.clickAndTakeRoute(row: View): androidx.fragment.app.Fragment {
        applied.clear()
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ((awaitOnMain { applied.lastOrNull() } as Forward).screen as FragmentScreen).createFragment(parentFragmentManager.fragmentFactory)
    }

    @Test(timeout = 60_000)
    fun myCardAndButtonsShowAndAButtonOpensItsScreen() {
        val fragment = openProfileCard()
        val view = fragment.requireView()

        val buttons = view.findViewById<RecyclerView>(R.id.recyclerPersonButtons)
        // Waits for the button rows; the button titled "Holidays" is kept for the click at the
        // end.
        val holidays = awaitOnMain { buttons.rows().firstOrNull { "Holidays" in it.texts() } }
        assertEquals(true, buttons.rows().any { "Requests" in it.texts() })
        assertEquals(true, "Engineer" in view.findViewById<TextView>(R.id.positionView).text.toString())
        assertEquals(true, "/v5/profile/buttons" in paths)

        // The "holidays" button must open HolidaysFragment.
        assertEquals(HolidaysFragment::class.java, fragment.clickAndTakeRoute(holidays).javaClass)
    }

    @Test(timeout = 60_000)
    fun newsFeedShowsTheArticlesAndOneOpensItsDetail() {
        val fragment = openProfile()
        val news = fragment.requireView().findViewById<RecyclerView>(R.id.newsRecycler)

        val article = awaitOnMain { news.rows().firstOrNull { "Holiday party" in it.texts() } }
        assertEquals(true, "/v6/news" in paths)

        // The article's screen must carry the id of the tapped row, "a1".
        assertEquals("a1", fragment.clickAndTakeRoute(article).requireArguments().getString("news_id"))
    }

    /** The avatar's menu (a popup) deletes the photo after the confirmation: the profile is patched with no image. */
    @Test(timeout = 60_000)
    fun theAvatarMenuDeletesThePhoto() {
        val fragment = openProfileCard()

        val avatar = fragment.requireView().findViewById<View>(R.id.profileAvatarImageView)
        // Only a down event is sent, so the menu must open on touch down.
        avatar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        val delete = fragment.getString(R.string.profile_delete_photo)
        val option = awaitOnMain {
            // The popup shows in a window of its own, so every window is searched for the delete
            // item.
            WindowInspector.getGlobalWindowViews().firstNotNullOfOrNull { it.findTextView(delete) }
        }
        option.performClick()
        // The confirmation is shown in the profile's child fragment manager.
        val dialog = awaitOnMain { ConfirmationDialog.findDialog(fragment.childFragmentManager)?.view }
        dialog.findViewById<View>(R.id.btnFirst).performClick()

        val patch = awaitOnMain { patches.firstOrNull() }
        // The patch body is also the failure message, so a failed check prints what was sent.
        assertTrue(patch, patch.contains(""""image":"""""))
    }

    @Test(timeout = 60_000)
    fun newsAreLikedAndSortedByPopularityThroughTheFeedsButtons() {
        val fragment = openProfile()
        val view = fragment.requireView()
        val article = awaitOnMain { view.findViewById<RecyclerView>(R.id.newsRecycler).rows().firstOrNull { "Holiday party" in it.texts() } }

        // the row's like target shows with its count and likes the article
        val like = article.findViewById<View>(R.id.newsLikesLayout)
        // The like area must be laid out and visible before it is tapped.
        assertTrue(like.isShown && like.height > 0)
        like.performClick()
        // Waits until the exact like call for article "a1" reaches the server.
        awaitOnMain { calls.firstOrNull { it == "POST /v5/news/a1/likes?value=1" } }

        // the sort sheet offers its orders; popularity asks the portal for the most liked first
        view.findViewById<View>(R.id.sortButton).performClick()
        // Lets the sort sheet's transaction run before the child fragments are searched.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = awaitOnMain { fragment.childFragmentManager.fragments.firstOrNull { it is NewsSortDialog } }
        sheet.requireView().findViewById<View>(R.id.popularityLayout).performClick()
        // The feed is asked for again with the popularity order in its query.
        awaitOnMain { calls.firstOrNull { it.startsWith("GET /v6/news?") && "sort_by=-likes.count" in it } }
    }
}
