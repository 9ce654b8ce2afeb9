/*
 * Drives the holiday balance screen for a signed-in user against a local API. rest builds the
 * /v6/holidays/rest reply with a Main type and an Extra type. The Main type has 13.5 days in two
 * intervals, and the Extra type's days are passed in, so a test can change the reply between
 * loads. The tests read the total, the legend rows and the period rows from the views, waiting for
 * each with awaitOnMain. They cover a reload and the new-request route, the error and retry path,
 * and the legend order with the wording of days.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_details

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.RouterHolder
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.interactors.holiday.other.HolidaysInteractor
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.create_holiday.period.CreateHolidayPeriodFragment
import ru.zalvitia.smartstaff.answerByPath
import ru.zalvitia.smartstaff.ui.holiday.forwardedFragment
import ru.zalvitia.smartstaff.ui.holiday.openSignedIn
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class HolidayDetailsFragmentTest {

    @get:Rule val server = MockWebServer()

    @After
    fun tearDown() = RouterHolder.routerState.removeNavigator()

    /**
     * With extraDays -2.5 the types sum to 13.5 - 2.5 = 11; with 2.0 they sum to 15.5. Main brings
     * two intervals and Extra one, so three period rows.
     */
    private fun rest(extraDays: Double) = """[{"holidays":[
        {"days":13.5,"daysReserved":0,"daysYearly":28,"type":{"id":"1","name":"Main"},"intervals":[
          {"dateStart":"2025-06-01T00:00:00","dateEnd":"2026-05-31T00:00:00","days":3.0,"daysYearly":28},
          {"dateStart":"2026-06-01T00:00:00","dateEnd":"2027-05-31T00:00:00","days":10.5,"daysYearly":28}]},
        {"days":$extraDays,"daysReserved":0,"daysYearly":3,"type":{"id":"2","name":"Extra"},"intervals":[
          {"dateStart":"2026-06-01T00:00:00","dateEnd":"2027-05-31T00:00:00","days":$extraDays,"daysYearly":3}]}]}]"""

    /**
     * Reads only the rows laid out as children of the list, so rows scrolled off screen are not
     * included.
     */
    private fun RecyclerView.rowTexts(id: Int) =
        (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test(timeout = 60_000)
    fun balanceByTypeIsShownReloadedOnRequestAndLeadsToANewRequest() {
        useLocalApi(server)
        // The feature is switched on so the new-holiday button is visible at the end of the test.
        PortalFeaturesRepository.enableFeature(PortalFeatureConstModel.FEATURE_HOLIDAY_REQUESTS, true)
        // The answering lambda reads this variable on each request, so changing it changes the
        // next reply.
        var extraDays = -2.5
        server.answerByPath("/v6/holidays/rest" to { rest(extraDays) })

        // The route list holds only the commands recorded from this open onward.
        val (_, fragment, routes) = openSignedIn(Screens.HolidayDetailsScreen())
        val view = fragment.requireView()
        val total = view.findViewById<TextView>(R.id.availableDaysTextView)
        val legend = view.findViewById<RecyclerView>(R.id.restOfHolidaysLegendRecyclerView)
        val periods = view.findViewById<RecyclerView>(R.id.restOfHolidaysPeriodsRecyclerView)

        // Days are summed per type and truncated; a negative type counts but is not drawn.
        awaitOnMain { total.text.toString().takeIf { it == "11" } }
        awaitOnMain { legend.rowTexts(R.id.legendHolidayTypeTextView).takeIf { it.isNotEmpty() } }
        // The Extra type, at -2.5, is counted in the total of 11 but has no legend row.
        assertEquals(listOf("Main"), legend.rowTexts(R.id.legendHolidayTypeTextView))
        // Every interval is listed, the newest first.
        awaitOnMain { periods.takeIf { it.childCount == 3 } }
        // The two intervals starting 2026-06-01 come first, Main then Extra, and the 2025 Main
        // interval comes last.
        assertEquals(listOf("Main", "Extra", "Main"), periods.rowTexts(R.id.holidayTypeTextView))

        extraDays = 2.0
        // The new reply is only fetched after the interactor's reload flow is fired.
        HolidaysInteractor.reloadDataRequests.tryEmit(Unit)
        // 13.5 + 2.0 = 15.5 is shown as 15.
        awaitOnMain { total.text.toString().takeIf { it == "15" } }
        awaitOnMain { legend.rowTexts(R.id.legendHolidayTypeTextView).takeIf { it.size == 2 } }
        // With both types positive, both are in the legend, Extra before Main.
        assertEquals(listOf("Extra", "Main"), legend.rowTexts(R.id.legendHolidayTypeTextView))

        // With holiday requests on, "new holiday" opens the period step of a new request.
        val newHoliday = view.findViewById<View>(R.id.newHolidayButton)
        assertEquals(View.VISIBLE, newHoliday.visibility)
        newHoliday.performClick()
        // singleOrNull fails the test if any command other than the one Forward was recorded.
        assertTrue(awaitOnMain { routes.singleOrNull() }.forwardedFragment is CreateHolidayPeriodFragment)
    }

    @Test(timeout = 60_000)
    fun aFailedLoadShowsTheErrorAndRetryLoadsTheBalance() {
        useLocalApi(server)
        // The first request fails with 500; the retry is answered with the -2.5 reply, which
        // totals 11.
        server.enqueue(MockResponse().setResponseCode(500))
        server.answer(rest(-2.5))

        val view = openSignedIn(Screens.HolidayDetailsScreen()).second.requireView()
        val retry = awaitOnMain { view.findViewById<View>(R.id.retryButton)?.takeIf { it.isShown } }
        // While the error is shown, the content layout is gone.
        assertEquals(View.GONE, view.findViewById<View>(R.id.layoutContent).visibility)

        retry.performClick()
        // The content is shown once all its data is in.
        awaitOnMain { view.findViewById<View>(R.id.layoutContent).takeIf { it.isShown } }
        assertEquals("11", view.findViewById<TextView>(R.id.availableDaysTextView).text.toString())
        // After the retry, the retry button is either absent or not shown.
        assertEquals(null, view.findViewById<View>(R.id.retryButton)?.takeIf { it.isShown })
    }

    @Test(timeout = 60_000)
    fun theMainTypeLeadsTheLegendAndElevenDaysAreNotWordedAsOneDay() {
        useLocalApi(server)
        // The reply lists the additional type before the main one.
        server.answerByPath("/v6/holidays/rest" to { """[{"holidays":[
            {"days":2.0,"daysReserved":0,"daysYearly":3,"type":{"id":"2","name":"Дополнительный"},"intervals":[
              {"dateStart":"2026-06-01T00:00:00","dateEnd":"2027-05-31T00:00:00","days":2.0,"daysYearly":3}]},
            {"days":11.0,"daysReserved":0,"daysYearly":28,"type":{"id":"1","name":"Основной"},"intervals":[
              {"dateStart":"2025-06-01T00:00:00","dateEnd":"2026-05-31T00:00:00","days":11.0,"daysYearly":28}]}]}]""" })

        val view = openSignedIn(Screens.HolidayDetailsScreen()).second.requireView()
        val legend = view.findViewById<RecyclerView>(R.id.restOfHolidaysLegendRecyclerView)
        val periods = view.findViewById<RecyclerView>(R.id.restOfHolidaysPeriodsRecyclerView)
        awaitOnMain { legend.rowTexts(R.id.legendHolidayTypeTextView).takeIf { it.size == 2 } }
        // The legend puts "Основной" first, although the reply lists it second.
        assertEquals(listOf("Основной", "Дополнительный"), legend.rowTexts(R.id.legendHolidayTypeTextView))
        awaitOnMain { periods.takeIf { it.childCount == 2 } }
        // The second period row is the 11-day interval of 2025. getQuantityString picks the form
        // for the count 11 under the locale's plural rules, so the 1 at its end must not give the
        // form for one day.
        assertEquals(view.resources.getQuantityString(R.plurals.number_days_float, 11, "11"), periods.rowTexts(R.id.daysTextView)[1])
    }
}
