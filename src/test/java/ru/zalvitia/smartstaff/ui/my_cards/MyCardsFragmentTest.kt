/*
 * Opens the partner discounts screen with a mock server that has one partner queued. It checks the
 * texts on the partner's row, the path of the first request, and the page that a tap on the row
 * forwards. The router's navigator is detached after each test.
 */
package ru.zalvitia.smartstaff.ui.my_cards

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.androidx.ActivityScreen
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordForwardedScreens
import ru.zalvitia.smartstaff.ui.shownTexts
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class MyCardsFragmentTest {

    /**
     * As a JUnit rule, the mock server is started before each test and shut down after it. The
     * test hands it to useLocalApi before opening the screen.
     */
    @get:Rule
    val server = MockWebServer()

    @After
    fun tearDown() {
        RouterHolder.routerState.removeNavigator()
    }

    @Test(timeout = 60_000)
    fun partnerCardsAreListedAndATapOpensThePartnersPage() {
        useLocalApi(server)
        // Only this one body is queued. A second request would get no prepared answer. A percent
        // of 15.0 must show on the row as "15%".
        server.enqueue(MockResponse().setBody(
            """[{"name":"Pool","descriptionText":"Swimming","promocode":"SWIM","percent":15.0,"url":"https://pool.test"}]"""))

        val fragment = openScreen(Screens.MyCardsScreen())
        val cards = fragment.requireView().findViewById<RecyclerView>(R.id.discountsRecyclerView)

        // A copy kept from an earlier opening may come first; the server's list replaces it.
        assertEquals(listOf("Pool", "15%", "Swimming", "SWIM"),
            awaitOnMain { cards.shownTexts().takeIf { "Pool" in it } })
        // takeRequest returns the earliest request the server received, so the discounts fetch has
        // to be the screen's first call.
        assertEquals("/getPartnerDiscounts", server.takeRequest().path)

        // Recording starts only after the list shows, so the single screen it holds comes from the
        // tap.
        val screens = recordForwardedScreens()
        cards.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The forwarded screen must be an ActivityScreen. Building its intent shows that the
        // partner's url is carried as the intent data.
        val page = (screens.single() as ActivityScreen).createIntent(fragment.requireContext())
        assertEquals("https://pool.test", page.dataString)
    }
}
