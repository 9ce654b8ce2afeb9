/*
 * Checks the personal time sheet screen: the month totals and today's events, the links to a new
 * event and to the team sheet, and the month picker. Months are derived from LocalDate.now(), so
 * the answers always fit the month the screen opens on. Answers are either queued once or built
 * for each request by answerEach, which reads the request body's DateStart to tell which month was
 * asked for. Tests that record navigation rely on tearDown to detach the navigator from the shared
 * RouterHolder.
 */
package ru.zalvitia.smartstaff.ui.timesheet

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.androidx.FragmentScreen
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answerEach
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.ScreenHostActivity
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordForwardedScreens
import ru.zalvitia.smartstaff.ui.shownTexts
import ru.zalvitia.smartstaff.ui.timesheet.models.MonthYearModel
import ru.zalvitia.smartstaff.ui.timesheet_gantt.TimeSheetGanttFragment
import ru.zalvitia.smartstaff.ui.timesheet_new_event.TimeSheetNewEventFragment
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class TimeSheetFragmentTest {

    /**
     * Started and shut down around each test by the JUnit rule.
     */
    @get:Rule
    val server = MockWebServer()

    /**
     * Detaches the navigator from the shared RouterHolder after every test, including those that
     * record forwarded screens.
     */
    @After
    fun tearDown() = RouterHolder.routerState.removeNavigator()

    /**
     * One queued answer serves the single timesheet request made while the screen opens.
     */
    @Test(timeout = 60_000)
    fun thisMonthShowsItsWorkDaysAndTodaysEventsAndLeadsToANewEventAndTheTeamSheet() {
        useLocalApi(server)
        // The first of the current month; the request and the answer both carry this date followed
        // by a time part.
        val today = LocalDate.now()
        val month = today.withDayOfMonth(1)
        // The answer may hold other months; the one asked for is shown.
        server.enqueue(MockResponse().setBody("""[{"Month":"${month.minusMonths(1)}T00:00:00","AllTime":19},
            {"Month":"${month}T00:00:00","AllTime":22,"Weekend":8,"Holidays":1,
            "TimeList":[{"TypeOfDayId":"K","TypeOfDay":"Business trip","DateMonth":"${today}T00:00:00"}]}]"""))

        // The route carries the employee id and the name shown in the header.
        val fragment = openScreen(Screens.TimeSheetScreen("e1", "Ivan Petrov"))
        val view = fragment.requireView()

        // The event list waits until it shows text; only today's Business trip event is listed.
        assertEquals(listOf("Business trip"), awaitOnMain {
            view.findViewById<View>(R.id.eventsRecyclerView).shownTexts().takeIf { it.isNotEmpty() }
        })
        // The employee name from the route appears in the header.
        assertTrue(view.shownTexts().contains("Ivan Petrov"))
        // The total is AllTime, 22, taken from the current month's entry; the previous month's 19
        // is ignored. The worked days below subtract Weekend and Holidays: 22 − 8 − 1 = 13.
        assertEquals("22", view.findViewById<TextView>(R.id.allWorkDaysTextView).text.toString())
        // Weekends and holidays are not work days.
        assertEquals("13", view.findViewById<TextView>(R.id.workedDaysTextView).text.toString())
        // The request asks for the whole month: DateStart is its first day and DateEnd its last,
        // for example the 30th in a thirty-day month.
        val request = server.takeRequest()
        assertEquals("/getTimeSheet", request.path)
        val body = request.body.readUtf8()
        // Only the date part before the "T" is matched, so any time of day the screen writes
        // passes.
        assertTrue(body, body.startsWith("""{"EmployeeID":"e1","DateStart":"${month}T"""))
        assertTrue(body, body.contains(""""DateEnd":"${month.withDayOfMonth(month.lengthOfMonth())}T"""))

        // Recording begins before the taps so both forwarded screens are captured.
        val screens = recordForwardedScreens()
        view.findViewById<View>(R.id.addEventButton).performClick()
        // The work days lead to the team's sheet.
        view.findViewById<View>(R.id.workDaysLayout).performClick()
        // Drains the main looper so both navigations posted by the taps are delivered.
        shadowOf(Looper.getMainLooper()).idle()
        // Each FragmentScreen builds its fragment through the factory, so the classes can be
        // compared.
        val next = screens.map { (it as FragmentScreen).createFragment(fragment.parentFragmentManager.fragmentFactory) }
        // The screens appear in the order of the taps: the new event first, then the team sheet.
        assertEquals(listOf(TimeSheetNewEventFragment::class, TimeSheetGanttFragment::class), next.map { it::class })
    }

    /** Loading and showing run on one thread, so the day shows as soon as it is published, as when the main thread is quicker than the load. */
    @Test(timeout = 60_000)
    @Config(qualifiers = "h891dp")
    fun thePickedMonthsFirstDayListsThatMonthsEvents() {
        // Trampoline runs io and main-thread work at once on the calling thread, so a load
        // finishes and is shown inside the call that starts it.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // The finally block restores the default schedulers even when an assertion fails, so later
        // tests run on the usual threads.
        try {
            useLocalApi(server)
            val month = LocalDate.now().withDayOfMonth(1)
            val earlier = month.minusMonths(1)
            // A body asking from the earlier month gets a Sick leave answer; any other request
            // gets Business trip, each dated on its month's first day.
            server.answerEach { request ->
                val start = if (request.body.readUtf8().contains(""""DateStart":"${earlier}T""")) earlier else month
                val event = if (start == earlier) "Sick leave" else "Business trip"
                """[{"Month":"${start}T00:00:00","AllTime":20,"TimeList":[{"TypeOfDayId":"K","TypeOfDay":"$event","DateMonth":"${start}T00:00:00"}]}]"""
            }
            val fragment = openScreen(Screens.TimeSheetScreen("e1", "Ivan Petrov")) as TimeSheetFragment

            // MonthYearModel is given monthValue − 1, so, for instance, January goes in as 0.
            fragment.onMonthYearSelected(MonthYearModel(earlier.monthValue - 1, earlier.year))
            val events = fragment.requireView().findViewById<View>(R.id.eventsRecyclerView)
            // Only the picked month's event is listed, not the one from the month the screen
            // opened on.
            assertEquals(listOf("Sick leave"), awaitOnMain { events.shownTexts().takeIf { it.isNotEmpty() } })
        } finally {
            RxJavaPlugins.reset()
            RxAndroidPlugins.reset()
        }
    }

    /** e1 was employed in the month [earlier]: its sheet has 20 work days, any other month 22. */
    private fun answerEmployedSince(earlier: LocalDate) {
        // The employee record is told apart by its path; timesheet requests are told apart by the
        // DateStart in their body.
        useLocalApi(server)
        server.answerEach { request ->
            when {
                // The employment date is the earlier month's first day, so the picker offers just
                // two months: the current one and the earlier one.
                request.path == "/v5/employees/e1" -> """{"isError":false,"data":{"id":"e1","employmentDate":"${earlier}T00:00:00"}}"""
                // Any other timesheet request gets a 22-day answer dated to the month after the
                // earlier one, which is the current month.
                request.body.readUtf8().contains(""""DateStart":"${earlier}T""") -> """[{"Month":"${earlier}T00:00:00","AllTime":20}]"""
                else -> """[{"Month":"${earlier.plusMonths(1)}T00:00:00","AllTime":22}]"""
            }
        }
    }

    @Test(timeout = 60_000)
    fun anEarlierMonthIsPickedFromThoseSinceEmploymentAndShown() {
        // The earlier month is the one before the current month.
        val month = LocalDate.now().withDayOfMonth(1)
        val earlier = month.minusMonths(1)
        answerEmployedSince(earlier)
        val fragment = openScreen(Screens.TimeSheetScreen("e1", "Ivan Petrov"))
        val view = fragment.requireView()
        val allDays = view.findViewById<TextView>(R.id.allWorkDaysTextView)
        // The screen first shows the current month, 22 days.
        awaitOnMain { allDays.takeIf { it.text.toString() == "22" } }

        view.findViewById<View>(R.id.chooseMonthButton).performClick()
        // The picker is a dialog in the child fragment manager, found by its tag once its view
        // exists.
        val dialog = awaitOnMain { fragment.childFragmentManager.findFragmentByTag("SelectMonthDialog")?.view }
        // Waits until the month list has laid out rows.
        val rows = awaitOnMain { dialog.findViewById<RecyclerView>(R.id.monthsRecyclerView).takeIf { it.childCount > 0 } }
        // From this month back to the month of employment, newest first.
        val names = fragment.resources.getStringArray(R.array.months_full_uppercase)
        // Each row reads as the upper-case month name from the string array (indexed by monthValue
        // − 1) and the year, for example index 0 for January.
        assertEquals(listOf(month, earlier).map { "${names[it.monthValue - 1]} ${it.year}" }, rows.shownTexts())

        // The second row is the earlier month; picking it loads its 20-day sheet and closes the
        // picker.
        rows.getChildAt(1).performClick()
        awaitOnMain { allDays.takeIf { it.text.toString() == "20" } }
        assertNull(fragment.childFragmentManager.findFragmentByTag("SelectMonthDialog"))
    }

    @Test(timeout = 60_000)
    fun theMonthPickerOpenWhenTheScreenIsRecreatedComesBackWithItsMonthsAndTheShownOneChecked() {
        val month = LocalDate.now().withDayOfMonth(1)
        val earlier = month.minusMonths(1)
        answerEmployedSince(earlier)
        // setup() drives the host activity through create, start and resume before the screen is
        // added.
        val host = Robolectric.buildActivity(ScreenHostActivity::class.java).setup()
        val fragment = openScreen(Screens.TimeSheetScreen("e1", "Ivan Petrov"), host)
        awaitOnMain { fragment.requireView().findViewById<TextView>(R.id.allWorkDaysTextView).takeIf { it.text.toString() == "22" } }
        fragment.requireView().findViewById<View>(R.id.chooseMonthButton).performClick()
        awaitOnMain { fragment.childFragmentManager.findFragmentByTag("SelectMonthDialog")?.view }

        // A configuration change recreates the activity: the fragment manager brings the picker back.
        host.recreate()
        // After recreation the fragment is a new instance in the new activity, so the old
        // reference is not used for the views.
        val restored = host.get().supportFragmentManager.fragments.single()
        val dialog = awaitOnMain { restored.childFragmentManager.findFragmentByTag("SelectMonthDialog")?.view }
        val rows = awaitOnMain { dialog.findViewById<RecyclerView>(R.id.monthsRecyclerView).takeIf { it.childCount > 0 } }
        // Only the string array is read from the old fragment's resources, which the check below
        // needs.
        val names = fragment.resources.getStringArray(R.array.months_full_uppercase)
        assertEquals(listOf(month, earlier).map { "${names[it.monthValue - 1]} ${it.year}" }, rows.shownTexts())
        // The first row, the month being shown, carries the selected check mark.
        assertTrue(rows.getChildAt(0).findViewById<View>(R.id.checkBoxImageView).isSelected)
    }
}
