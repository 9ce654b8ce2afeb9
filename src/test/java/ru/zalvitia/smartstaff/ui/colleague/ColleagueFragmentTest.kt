/*
 * Opens a colleague's card through Screens.ColleagueScreen against a MockWebServer. The answerEach
 * handler picks a reply by request path and returns an isError body for any path it does not know.
 * The first test checks the shown texts, the placement of the name below the avatar, the avatar
 * shrinking after a scroll, the solid toolbar, and the route opened by tapping the boss. The
 * second test makes the chat-id lookup fail once, then taps retry and expects the card to load.
 */
package ru.zalvitia.smartstaff.ui.colleague

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.material.shape.MaterialShapeDrawable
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
import org.robolectric.util.ReflectionHelpers
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answerEach
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.ui.texts

/** A colleague's card opened by its route. */
@RunWith(AppTestRunner::class)
class ColleagueFragmentTest {

    @get:Rule
    val server = MockWebServer()
    /**
     * Synchronized because the server's handler appends from its own thread while the test reads
     * on another.
     */
    private val paths: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @After
    fun tearDown() {
        // Clears the navigator left on the shared router holder by openScreen.
        RouterHolder.routerState.removeNavigator()
    }

    @Test(timeout = 60_000)
    fun cardShowsNameContactsAndBossAndTheBossOpensTheirCard() {
        // Each request path is recorded through also before the when picks the reply.
        server.answerEach { request ->
            when (request.requestUrl!!.encodedPath.also { paths += it }) {
                "/v5/employees/e7" -> """{"isError":false,"data":{"id":"e7","name":"Petrov Petr","position":"Analyst",
                    "email":"p@co.test","company":{"id":"c1","name":"Co"},"funcBoss":{"id":"b1","name":"Sidorov Sidor"}}}"""
                "/v5/employees/e7/buttons" -> """{"isError":false,"data":[]}"""
                else -> """{"isError":true}"""
            }
        }
        useLocalApi(server)
        val applied = recordRoutes()
        val fragment = openScreen(Screens.ColleagueScreen("e7"))
        val view = fragment.requireView()

        // Waits until the loaded name is bound rather than until the view merely exists.
        awaitOnMain { view.findViewById<TextView>(R.id.fullNameTextView).text.takeIf { it.toString() == "Petrov Petr" } }
        assertEquals("Analyst", view.findViewById<TextView>(R.id.positionTextView).text.toString())
        // The name stands under the avatar, which a scroll through the top padding shrinks.
        val avatar = view.findViewById<View>(R.id.colleagueAvatarImageView)
        // getLocationInWindow fills [x, y], so index 1 is the top edge in window coordinates.
        fun View.windowY() = IntArray(2).also(::getLocationInWindow)[1]
        // The name's top must lie at or below the avatar's bottom edge.
        assertTrue(view.findViewById<View>(R.id.fullNameTextView).windowY() >= avatar.windowY() + avatar.height)
        val content = view.findViewById<NestedScrollView>(R.id.layoutContent)
        // Scrolls by exactly the content child's top padding, the scroll distance the existing
        // comment refers to.
        content.scrollTo(0, content.getChildAt(0).paddingTop)
        // Android tells the scroll listeners on its next draw, which the test's window does not run.
        ReflectionHelpers.callInstanceMethod<Unit>(content.viewTreeObserver, "dispatchOnScrollChanged")
        // Once the listener has run, the avatar's layout width is 40 dp converted to pixels.
        assertEquals(dpToPx(40), avatar.layoutParams.width)
        // The bar is solid: the name and position pass under it and the shrunk avatar in it.
        val bar = view.findViewById<View>(R.id.colleagueToolbar).background as MaterialShapeDrawable
        // An alpha of 0xFF means the toolbar fill is fully opaque.
        assertEquals(0xFF, Color.alpha(bar.fillColor!!.defaultColor))
        assertEquals(true, "p@co.test" in view.texts())
        assertEquals(true, "/v5/employees/e7" in paths)
        val bosses = view.findViewById<RecyclerView>(R.id.bossesRecyclerView)
        // Scans the bound boss rows for one showing the boss name; awaitOnMain waits until the
        // list has bound that row.
        val boss = awaitOnMain { (0 until bosses.childCount).map { bosses.getChildAt(it) }.firstOrNull { "Sidorov Sidor" in it.texts() } }

        // Drops routes recorded while the card opened, so lastOrNull below is the boss tap's
        // route.
        applied.clear()
        boss.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The screen from the Forward route is turned into a fragment only to read its arguments.
        val card = ((awaitOnMain { applied.lastOrNull() } as Forward).screen as FragmentScreen)
            .createFragment(fragment.parentFragmentManager.fragmentFactory)
        // b1 is the funcBoss id from the e7 reply.
        assertEquals("b1", card.requireArguments().getString("id"))
    }

    /** A card opened from a chat whose lookup failed loads when its retry is tapped. */
    @Test(timeout = 60_000)
    fun aCardOpenedFromAChatLoadsOnRetryAfterItsLookupFailed() {
        // Counts /v6/employees requests: the first gets an error body and every later one gets the
        // record with chatId c7.
        var lookups = 0
        server.answerEach { request ->
            when (request.requestUrl!!.encodedPath) {
                "/v6/employees" -> if (lookups++ == 0) """{"isError":true}"""
                    else """{"isError":false,"data":[{"id":"e7","name":"Petrov Petr","chatId":"c7"}]}"""
                "/v5/employees/e7" -> """{"isError":false,"data":{"id":"e7","name":"Petrov Petr","position":"Analyst"}}"""
                "/v5/employees/e7/buttons" -> """{"isError":false,"data":[]}"""
                else -> """{"isError":true}"""
            }
        }
        useLocalApi(server)
        // With isChatId, the card is opened by the chat id "usrc7", so the handler's /v6/employees
        // branch takes part.
        val view = openScreen(Screens.ColleagueScreen("usrc7", isChatId = true)).requireView()

        // The safe call and takeIf keep waiting until the retry button exists and is shown.
        awaitOnMain { view.findViewById<View>(R.id.retryButton)?.takeIf { it.isShown } }.performClick()
        awaitOnMain { view.findViewById<TextView>(R.id.fullNameTextView).text.takeIf { it.toString() == "Petrov Petr" } }
    }
}
