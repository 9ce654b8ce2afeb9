/*
 * Tests the push settings: categories from /v6/pushCategories listed by title, each row forwarding
 * to its category's switches or to the subscriptions screen, a switch change posted to
 * /v6/pushSettingsChange, and a subscriptions load that ends before the screen resumes. Routes are
 * recorded with recordRoutes and turned into fragments with the manager's factory. Each fragment
 * is placed in android.R.id.content by hand so its own requests can be checked. The router's
 * navigator is removed after each test.
 */
package ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.main

import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.androidx.FragmentScreen
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.rows
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.answerEach
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.ScreenHostActivity
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.settings.push_notifications_settings.subs.PushNotificationSettingsSubsFragment
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes

/** Push categories by their route; a category opens its switches, and a switch is posted. */
@RunWith(AppTestRunner::class)
class PushNotificationSettingsMainFragmentTest {

    @get:Rule
    val server = MockWebServer()

    @After
    fun tearDown() {
        RouterHolder.routerState.removeNavigator()
    }

    @Test(timeout = 60_000)
    fun categoriesOpenTheirSwitchesOrTheSubscriptionsAndASwitchIsPosted() {
        useLocalApi(server)
        server.answer("""[{"title":"News","category":"news"},{"title":"Subscribers","category":"subscribers"}]""")
        val applied = recordRoutes()
        val main = openScreen(Screens.PushNotificationsSettingsMainScreen())
        val manager = main.parentFragmentManager
        val categories = main.requireView().findViewById<RecyclerView>(R.id.pushSettingsRecyclerView)

        // Waits until both categories are shown.
        val rows = awaitOnMain { categories.rows().takeIf { it.size == 2 } }
        assertEquals("/v6/pushCategories", server.takeRequest().path)
        assertEquals(listOf("News", "Subscribers"), rows.map { it.findViewById<TextView>(R.id.titleTextView).text.toString() })

        // Drops the routes from opening, so only the two clicks are left.
        applied.clear()
        // Subscribers is clicked before news, matching the order destructured below.
        rows[1].performClick()
        rows[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Each recorded command must be a Forward to a FragmentScreen; the first gives the
        // subscriptions and the second the news switches.
        val (subscriptions, news) = applied.map { ((it as Forward).screen as FragmentScreen).createFragment(manager.fragmentFactory) }
        assertTrue(subscriptions is PushNotificationSettingsSubsFragment)

        server.answer("""{"sections":[{"title":"News","settings":[{"id":"s1","title":"All","enabled":true}]}]}""")
        // A 200 with an empty body waits for the post the switch sends.
        server.enqueue(MockResponse())
        // commitNow shows the news fragment at once, in place of the main list.
        manager.beginTransaction().replace(android.R.id.content, news).commitNow()
        val switches = news.requireView().findViewById<RecyclerView>(R.id.pushSettingsRecyclerView)
        // Null while no row or more than one row is shown, or while the row is not visible.
        val row = awaitOnMain { switches.rows().singleOrNull()?.takeIf { it.visibility == View.VISIBLE } }
        // The category is passed as the category query parameter.
        assertEquals("/v6/pushSettings?category=news", server.takeRequest().path)
        assertEquals("All", row.findViewById<TextView>(R.id.titleTextView).text.toString())
        val switch = row.findViewById<CompoundButton>(R.id.settingSwitch)
        assertTrue(switch.isChecked)

        switch.performClick()
        // The change starts on the main thread: run its looper while waiting for the request.
        val post = awaitOnMain { server.takeRequest(10, TimeUnit.MILLISECONDS) }
        assertEquals("/v6/pushSettingsChange", post.path)
        // The switch was on, so the post turns it off.
        assertEquals("""{"id":"s1","isOn":false}""", post.body.readUtf8())
        // Waits for the row to settle unchecked and enabled once the post is answered.
        awaitOnMain { switches.rows().singleOrNull()?.findViewById<CompoundButton>(R.id.settingSwitch)?.takeIf { !it.isChecked && it.isEnabled } }
    }

    /**
     * The subscriptions' first load can end before the screen resumes; the screen still shows them, then pages the list:
     * once a row is there, the first page is not asked for again, so each colleague is listed once.
     */
    @Test(timeout = 60_000)
    fun subscriptionsLoadedBeforeTheScreenResumesShowEachColleagueOnce() {
        useLocalApi(server)
        // Every request gets the same page, so a second request for the first page would list
        // Petrov again.
        server.answerEach { """{"isError":false,"data":{"switchers":[{"settings":[{"id":"subs","title":"By subscriptions","enabled":true}]}],
            "sections":[{"items":[{"id":"e2","title":"Petrov"}]}]}}""" }
        val host = Robolectric.buildActivity(ScreenHostActivity::class.java).setup().get().supportFragmentManager
        val fragment = Screens.PushNotificationsSettingsSubscriptionsScreen().createFragment(host.fragmentFactory)
        // STARTED holds the fragment short of resuming while its first load runs.
        host.beginTransaction().replace(android.R.id.content, fragment).setMaxLifecycle(fragment, Lifecycle.State.STARTED).commitNow()
        assertEquals("/v6/pushSettings?category=subscribers", server.takeRequest().path)
        // Half a second of real time for the load to finish before the resume.
        Thread.sleep(500)

        // Now the fragment may resume, with the load already done.
        host.beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.pushSettingsRecyclerView)
        val titles = { list.rows().map { it.findViewById<TextView>(R.id.titleTextView).text.toString() } }
        awaitOnMain { titles().takeIf { "Petrov" in it } }
        // About a second of looper time and real time, so a repeated first-page request would have
        // time to add a duplicate row.
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10) }
        // Exactly the switch and one Petrov, in that order.
        assertEquals(listOf("By subscriptions", "Petrov"), titles())
    }
}
