/*
 * Takes the holiday-confirmation screen through the substitute picker with scripted employee
 * endpoints. The confirmation opens signed in, and its substitute button routes forward. The test
 * then shows the forwarded picker screen, taps an employee, confirms, and reads the name back from
 * the confirmation's substitute layout. The navigator set on RouterHolder's shared router state is
 * removed after each test.
 */
package ru.zalvitia.smartstaff.ui.select_employee

import android.view.View
import android.widget.TextView
import app.navigation.RouterHolder
import androidx.recyclerview.widget.RecyclerView
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answerByPath
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.create_holiday.confirmation.models.CreateHolidayRequest
import ru.zalvitia.smartstaff.ui.holiday.forwardedScreen
import ru.zalvitia.smartstaff.ui.holiday.openSignedIn
import ru.zalvitia.smartstaff.ui.holiday.show
import ru.zalvitia.smartstaff.ui.rows
import ru.zalvitia.smartstaff.ui.texts
import ru.zalvitia.smartstaff.useLocalApi

/** The holiday request's substitute is picked from the portal's employees and shown on the request. */
@RunWith(AppTestRunner::class)
class SelectEmployeeFragmentTest {

    @get:Rule val server = MockWebServer()

    @Test(timeout = 60_000)
    fun thePickedEmployeeBecomesTheSubstitute() {
        useLocalApi(server)
        // Each path gets its own answer: the employees list and, apart from it, the single
        // employee s2 who is picked.
        server.answerByPath(
            "/v6/employees" to { """[{"id":"s1","name":"Anna Ivanova","position":"Head"},{"id":"s2","name":"Petr Sidorov","position":"Tester"}]""" },
            "/v5/employees/s2" to { """{"id":"s2","name":"Petr Sidorov","position":"Tester"}""" },
        )
        // The end date lies 345,600,000 ms, four days, after the start.
        val request = CreateHolidayRequest(
            startDate = 1_800_000_000_000L, endDate = 1_800_345_600_000L, mainHolidaysInDays = 5,
            mainHolidaysId = "main", additionalHolidaysInDays = 0, additionalHolidaysId = null, totalHolidayDays = 10)
        // openSignedIn gives the host activity, the confirmation fragment and the routes recorded
        // so far.
        val (activity, confirmation, routes) = openSignedIn(Screens.CreateHolidayConfirmationScreen(request))
        confirmation.requireView().findViewById<View>(R.id.selectSubstituteEmployeeButton).performClick()

        // the picker lists the loaded page (not a loading row) and hands back the chosen one
        val picker = activity.show(awaitOnMain { routes.firstOrNull() }.forwardedScreen).requireView()
        val list = picker.findViewById<RecyclerView>(R.id.employeesRecyclerView)
        // Waits for a row whose texts include the name, which a loading row does not have.
        awaitOnMain { list.rows().firstOrNull { "Petr Sidorov" in it.texts() } }.performClick()
        // The select button is waited for until it is shown after the pick, and then pressed.
        awaitOnMain { picker.findViewById<View>(R.id.selectButton).takeIf { it.isShown } }.performClick()

        val substitute = confirmation.requireView().findViewById<View>(R.id.substituationEmployeeLayout)
        // The substitute layout appears only once the picked employee is handed back.
        awaitOnMain { substitute.takeIf { it.isShown } }
        assertEquals("Petr Sidorov", substitute.findViewById<TextView>(R.id.nameTextView).text.toString())
    }

    /**
     * Detaches this test's navigator from the shared router state, so no later test routes into
     * this activity.
     */
    @After
    fun tearDown() = RouterHolder.routerState.removeNavigator()
}
