/*
 * Covers the requests screen, whose active, services and finished tabs sit in a ViewPager2 fed by
 * a MockWebServer. Each test answers every request with answerEach, opens Screens.RequestsScreen
 * and polls with awaitOnMain until pages show. To check where a tap leads, it starts
 * recordForwardedScreens before the tap and idles the main looper so the route is applied. It then
 * builds the recorded FragmentScreen with the fragment manager's factory and checks its type. Two
 * tests recreate or restore the host activity and check that the pages still load, fail and retry.
 */
package ru.zalvitia.smartstaff.ui.services_and_requests

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.androidx.FragmentScreen
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.findTextView
import ru.zalvitia.smartstaff.answerEach
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.ScreenHostActivity
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordForwardedScreens
import ru.zalvitia.smartstaff.ui.services_and_requests.legacy_request.LegacyRequestFragment
import ru.zalvitia.smartstaff.ui.shownTexts
import ru.zalvitia.smartstaff.ui.workflow.SimpleWorkflowFragment
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class ServicesAndRequestsFragmentTest {

    @get:Rule
    val server = MockWebServer()

    @After
    fun tearDown() = RouterHolder.routerState.removeNavigator()

    @Test(timeout = 60_000)
    fun activeRequestsAreListedOnTheFirstTabAndOneWithoutWorkflowOpensItsDetails() {
        useLocalApi(server)
        // The active and the finished pages ask at once; only the active one has a request.
        server.answerEach { request ->
            if (request.requestUrl!!.queryParameter("isActive[eq]") == "true") """{"isError":false,"data":[{"id":"r1",
                "number":"00042","date":"2024-03-01T10:00:00","description":"Income statement","status":{"name":"In work",
                "id":"ВРаботе"},"service":{"name":"Statements","id":"s1"},"viewed":false,"result":null}]}"""
            else """{"isError":false,"data":[]}"""
        }

        val fragment = openScreen(Screens.RequestsScreen())
        val root = fragment.requireView()

        // The view pager holds all three pages, so texts are searched in it rather than in one
        // page.
        val active = root.findViewById<ViewGroup>(R.id.servicesRequestsVp)
        // The screen keeps its loading state at least 2 s of real time (ServicesAndRequestsLoadinfDelegate).
        awaitOnMain { active.findTextView("Statements") }
        // The request's service, text, number and status, under the three tabs.
        assertTrue(listOf("Income statement", "00042", "In work").all { active.findTextView(it) != null })
        // Tab order: active, services, finished; the services page is index 1.
        val tabs = listOf(R.string.requests_active, R.string.requests_services, R.string.requests_finished)
        assertTrue(root.shownTexts().containsAll(tabs.map(fragment::getString)))
        // Collects every request already received without blocking.
        val asked = (1..server.requestCount).map { server.takeRequest().requestUrl!! }
        assertTrue(asked.any { it.encodedPath == "/v6/requests" && it.queryParameter("isActive[eq]") == "true" })

        val screens = recordForwardedScreens()
        // The request has a null result and no workflow, so its row should open the legacy details
        // screen.
        active.findViewById<RecyclerView>(R.id.servicesRecycler).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // single fails unless exactly one screen was forwarded; the fragment is only created here,
        // never shown.
        val next = (screens.single() as FragmentScreen).createFragment(fragment.parentFragmentManager.fragmentFactory)
        assertTrue(next is LegacyRequestFragment)
    }

    @OptIn(ExperimentalStdlibApi::class)
    @Test(timeout = 60_000)
    fun withNoActiveRequestsTheEmptyPageLeadsToTheServicesWhoseTapStartsTheServiceForm() {
        useLocalApi(server)
        server.answerEach { request ->
            if (request.path == "/v6/services") """{"isError":false,"data":[{"workflow":{"method":"GET",
                "url":"/v6/services/s1/workflow","type":"calculatorOpenCardConstructor","behaviour":"main"},
                "description":"For a bank","orderable":true,"isGroup":false,"parent":null,"iconURL":null,
                "redirectURL":null,"product":null,"count":{"active":2,"total":5},"name":"Income statement","id":"s1"}]}"""
            else """{"isError":false,"data":[]}"""
        }

        val fragment = openScreen(Screens.RequestsScreen())
        val pages = fragment.requireView().findViewById<ViewGroup>(R.id.servicesRequestsVp)
        // With no active requests the empty page's button leads on to the services.
        awaitOnMain { pages.findViewById<View>(R.id.reset_button)?.takeIf { it.isShown } }.performClick()

        val service = awaitOnMain { pages.findTextView("Income statement") }
        // The service's count of active requests stands beside it.
        assertTrue(listOf("For a bank", "2").all { pages.findTextView(it) != null })
        val screens = recordForwardedScreens()
        // Walks up from the name's text view to the view whose parent is the RecyclerView, the row
        // that takes the click.
        generateSequence(service as View) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val form = (screens.single() as FragmentScreen).createFragment(fragment.parentFragmentManager.fragmentFactory)
        // The workflow's url arrives as "/v6/services/s1/workflow" and is held by the form without
        // its leading slash.
        assertEquals("v6/services/s1/workflow", (form as SimpleWorkflowFragment).workflowEnteringAction?.url)
    }

    @Test(timeout = 60_000)
    fun afterARecreationTheShownServicesPageReportsItsFailureAndRetryReloadsIt() {
        useLocalApi(server)
        // A var, read on every request, so the answer can be switched to failure and back.
        var services = """{"isError":false,"data":[{"workflow":null,"description":"For a bank","orderable":true,"isGroup":false,
            "parent":null,"iconURL":null,"redirectURL":null,"product":null,"count":{"active":0,"total":0},"name":"Income statement","id":"s1"}]}"""
        server.answerEach { if (it.path == "/v6/services") services else """{"isError":false,"data":[]}""" }
        // An activity of the test's own, so the same controller can recreate it.
        val host = Robolectric.buildActivity(ScreenHostActivity::class.java).setup()
        val pages = openScreen(Screens.RequestsScreen(), host).requireView().findViewById<ViewPager2>(R.id.servicesRequestsVp)
        // Shows the services page at once, without scrolling.
        pages.setCurrentItem(1, false)
        awaitOnMain { pages.findTextView("Income statement")?.takeIf { it.isShown } }

        // A configuration change recreates the activity; the services page shown then fails to load.
        val ok = services.also { services = """{"isError":true}""" }
        host.recreate()
        // After recreate the old views belong to the destroyed activity, so the screen is looked
        // up again in the new one.
        val root = host.get().supportFragmentManager.fragments.single().requireView()
        val error = awaitOnMain { root.findViewById<View>(R.id.errorLayout).takeIf { it.isShown } }
        // Restores the good answer before the retry, so the reload succeeds.
        services = ok
        error.findViewById<View>(R.id.reset_button).performClick()
        // The pager is looked up in the new root, since the old one was destroyed.
        awaitOnMain { root.findViewById<View>(R.id.servicesRequestsVp).findTextView("Income statement")?.takeIf { it.isShown } }
    }

    @Test(timeout = 60_000)
    fun afterTheScreenIsRestoredTheEmptyActivePageStillLeadsToTheServices() {
        useLocalApi(server)
        // Every page gets an empty list, so the active page shows its empty state.
        server.answerEach { """{"isError":false,"data":[]}""" }
        val first = Robolectric.buildActivity(ScreenHostActivity::class.java).setup()
        val before = openScreen(Screens.RequestsScreen(), first).requireView().findViewById<ViewGroup>(R.id.servicesRequestsVp)
        // Waits for the empty state before saving, so the saved state includes it.
        awaitOnMain { before.findViewById<View>(R.id.reset_button)?.takeIf { it.isShown } }

        // The system ends the process and restores the screen from its saved state.
        val saved = Bundle().also { first.saveInstanceState(it).pause().stop().destroy() }
        // A new activity built from the saved bundle, as the system does after ending the process.
        val root = Robolectric.buildActivity(ScreenHostActivity::class.java).setup(saved).get()
            .supportFragmentManager.fragments.single().requireView()
        val pages = root.findViewById<ViewGroup>(R.id.servicesRequestsVp)
        awaitOnMain { pages.findViewById<View>(R.id.reset_button)?.takeIf { it.isShown } }.performClick()
        // Tab 1 is the services tab, so the empty page's button still switches tabs after the
        // restore.
        assertEquals(1, root.findViewById<TabLayout>(R.id.servicesRequestsTabs).selectedTabPosition)
    }
}
