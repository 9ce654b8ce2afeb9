/*
 * Drives the holidays home screen against a local mock server. The balance and list endpoints are
 * answered by path from lambdas, so reassigning the captured days and status between loads changes
 * what a later fetch returns. The first test follows one load through the balance card, the active
 * and completed list pages, two click-throughs and a reload signalled through
 * HolidaysInteractor.holidaysFlow. The second test checks the lists' failure state. The router's
 * navigator is removed after each test.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holidays

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.RouterHolder
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.interactors.holiday.other.HolidaysInteractor
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.answerByPath
import ru.zalvitia.smartstaff.ui.holiday.forwardedFragment
import ru.zalvitia.smartstaff.ui.holiday.openSignedIn
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.HolidayDetailsFragment
import ru.zalvitia.smartstaff.ui.holiday.other.holidays.holiday_list.HolidayListFragment
import ru.zalvitia.smartstaff.ui.task_detail.TaskDetailFragment
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class HolidaysFragmentTest {

    @get:Rule val server = MockWebServer()

    @After
    fun tearDown() = RouterHolder.routerState.removeNavigator()

    /**
     * Two intervals of one holiday type: the older one holds 3.0 days, and the newer one holds the
     * given days and 28 yearly days. So 10.5 shows 13 on the card (not 13.5), and 4.0 shows 7.
     */
    private fun balance(days: Double) = """[{"holidays":[{"days":$days,"daysReserved":0,"daysYearly":28,
        "type":{"id":"1","name":"Main"},"intervals":[
        {"dateStart":"2025-06-01T00:00:00","dateEnd":"2026-05-31T00:00:00","days":3.0,"daysYearly":14},
        {"dateStart":"2026-06-01T00:00:00","dateEnd":"2027-05-31T00:00:00","days":$days,"daysYearly":28}]}]}]"""

    /**
     * One fact holiday whose status and dates decide which list page shows it.
     */
    private fun holiday(id: String, start: String, end: String, status: String) =
        """{"type":"fact","days":10,"dateStart":"${start}T00:00:00","dateEnd":"${end}T00:00:00",
        "document":{"status":"$status","id":"$id"},"coordinator":null,"substitute":null}"""

    /**
     * Finds the child list page by its "holidayType" argument. The call to first throws while that
     * page is not attached, which is why the failure test wraps it in runCatching.
     */
    private fun HolidaysFragment.page(type: String) =
        childFragmentManager.fragments.filterIsInstance<HolidayListFragment>()
            .first { it.arguments?.getString("holidayType") == type }.requireView()
            .findViewById<RecyclerView>(R.id.holidaysRecyclerView)

    /**
     * Reads only the rows currently attached as children, not every adapter item. An empty result
     * means nothing is drawn yet.
     */
    private fun RecyclerView.rowTexts(id: Int) =
        (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test(timeout = 60_000)
    fun homeShowsTheBalanceAndMyHolidaysAndOpensTheirScreens() {
        useLocalApi(server)
        // Both are vars read inside the answer lambdas, so reassigning them below changes the data
        // returned by the refetch.
        var days = 10.5
        var status = "Согласовано"
        // At first d1 lies in the future and d2 in the past, and both carry the same status.
        server.answerByPath(
            "/v6/holidays/rest" to { balance(days) },
            "/v6/holidays/all" to {
                "[" + holiday("d1", "2099-02-01", "2099-02-10", status) + "," +
                    holiday("d2", "2020-03-02", "2020-03-11", "Согласовано") + "]"
            })

        val (_, fragment, routes) = openSignedIn(Screens.HolidaysScreen())
        fragment as HolidaysFragment
        val view = fragment.requireView()
        val count = view.findViewById<TextView>(R.id.mainHolidaysCountTextView)
        // Whole days of every interval; the newest interval of each type gives the yearly days.
        awaitOnMain { count.text.toString().takeIf { it == "13" } }
        assertEquals("28", view.findViewById<TextView>(R.id.maxDaysHolidayTextView).text.toString())

        // A future agreed holiday is active; a past one is completed.
        val active = fragment.page("active")
        awaitOnMain { active.rowTexts(R.id.dateTextView).takeIf { it.isNotEmpty() } }
        assertEquals(listOf("01.02.2099 – 10.02.2099"), active.rowTexts(R.id.dateTextView))
        val completed = fragment.page("completed")
        awaitOnMain { completed.rowTexts(R.id.beforeHolidayTextView).takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Прошёл"), completed.rowTexts(R.id.beforeHolidayTextView))

        // A holiday opens its task; the balance card opens the balance details.
        active.getChildAt(0).performClick()
        view.findViewById<View>(R.id.holidaysCardView).performClick()
        // Routes are recorded in click order, so the task route comes first and the details route
        // second.
        awaitOnMain { routes.takeIf { it.size == 2 } }
        val task = routes[0].forwardedFragment as TaskDetailFragment
        assertEquals("d1", task.requireArguments().getString("document_id"))
        // The flag is true because the row came from the active page.
        assertTrue(task.requireArguments().getBoolean("isActiveHoliday"))
        assertTrue(routes[1].forwardedFragment is HolidayDetailsFragment)

        // A created or recalled request signals holidaysFlow: the balance and the lists are fetched again.
        days = 4.0
        // The new status takes d1 off the active page, so after the refetch the completed page
        // holds both holidays.
        status = "Отозвано"
        HolidaysInteractor.holidaysFlow.tryEmit(true)
        awaitOnMain { count.text.toString().takeIf { it == "7" } }
        awaitOnMain { completed.rowTexts(R.id.dateTextView).takeIf { it.size == 2 } }
        // Drains every recorded request to count the balance fetches: one from the first load and
        // one from the flow signal. The path list serves as the failure message.
        val paths = List(server.requestCount) { server.takeRequest().path }
        assertEquals(paths.toString(), 2, paths.count { it == "/v6/holidays/rest" })
    }

    @Test(timeout = 60_000)
    fun aFailedLoadOfTheListsLeavesTheirSpinner() {
        useLocalApi(server)
        // Only the balance answers: the lists' request fails.
        server.answerByPath("/v6/holidays/rest" to { balance(10.5) })

        val (_, fragment, _) = openSignedIn(Screens.HolidaysScreen())
        // The RecyclerView's parent holds the page's empty and loading layouts. The await retries
        // until the page fragment exists.
        val page = awaitOnMain { runCatching { (fragment as HolidaysFragment).page("active") }.getOrNull() }.parent as View
        awaitOnMain { page.findViewById<View>(R.id.emptyLayout).takeIf { it.isShown } }
        // Once the empty layout shows after the failure, the spinner must be hidden.
        assertFalse(page.findViewById<View>(R.id.loadingLayout).isShown)
    }
}
