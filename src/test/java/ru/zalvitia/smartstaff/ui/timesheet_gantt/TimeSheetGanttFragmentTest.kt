/*
 * Checks the team time sheet screen, which asks for its data once and draws a Gantt chart with a
 * row per colleague and a legend of event types. Event dates are built relative to today by day(),
 * and the sheet's range runs from 400 days back to 180 days ahead, so every event falls inside it.
 * Cell colours are compared with the app's gantt palette, the first listed type matching the first
 * colour. A second test pauses and resumes the screen to check that the legend is not repeated.
 */
package ru.zalvitia.smartstaff.ui.timesheet_gantt

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.applicationResources
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.customview.icganttchart.GanttChart
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.texts
import ru.zalvitia.smartstaff.useLocalApi

/** The team time sheet shows a row per colleague with their events, each event type in its colour. */
@RunWith(AppTestRunner::class)
class TimeSheetGanttFragmentTest {

    /**
     * Started and shut down around each test by the JUnit rule.
     */
    @get:Rule
    val server = MockWebServer()

    /**
     * Formats today plus shift days at midnight; Locale.US keeps the digits Latin whatever the
     * device locale is.
     */
    private fun day(shift: Int) = SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.US)
        .format(Calendar.getInstance().apply { add(Calendar.DATE, shift) }.time)

    /**
     * Builds one event entry whose start and end are given as day offsets from today.
     */
    private fun event(from: Int, to: Int, type: String, name: String) =
        """{"DateStart":"${day(from)}","DateEnd":"${day(to)}","TypeOfDayId":"$type","TypeOfDay":"$name"}"""

    @Test(timeout = 60_000)
    fun teamSheetShowsARowPerColleagueWithTheirEventsInTheirTypesColours() {
        useLocalApi(server)
        // The range from 400 days back to 180 days ahead contains every event below.
        server.enqueue(MockResponse().setBody("""{"DateStart":"${day(-400)}","DateEnd":"${day(180)}",
            "Department":"Sales","DepartmentGUID":"d1","Staff":[
            {"EmployeeGUID":"e1","EmployeeFullName":"Ivan Petrov","TimeList":[${event(0, 1, "t1", "Vacation")},${event(3, 3, "t1", "Vacation")}]},
            {"EmployeeGUID":"e2","EmployeeFullName":"Olga Smirnova","TimeList":[${event(0, 0, "t2", "Sick leave")}]}]}"""))

        val view = openScreen(Screens.TimeSheetGanttScreen()).requireView()

        // Waits until the chart is shown; by then the loading layout is expected to be hidden.
        val chart = awaitOnMain { view.findViewById<GanttChart>(R.id.ganttChart).takeIf { it.isShown } }
        assertFalse(view.findViewById<View>(R.id.loadingLayout).isShown)
        // One request fetches the whole team sheet.
        assertEquals("/getTimeSheetGanta", server.takeRequest().path)
        // Waits until the second colleague's row is drawn before the texts are checked.
        val texts = awaitOnMain { view.texts().takeIf { "Olga Smirnova" in it } }
        assertTrue(texts.toString(), listOf("Ivan Petrov", "Vacation", "Sick leave").all { it in texts })
        // Both of Ivan's events take the first type's colour (three days, each in its day's column), Olga's the second one's.
        val palette = applicationResources().getIntArray(R.array.gantt_color_palette)
        // Counts the table cells whose foreground is a ColorDrawable. Ivan's event from day 0 to
        // day 1 fills two cells and his day-3 event one more; Olga's fills one, so the wait ends
        // at 4.
        val cells = awaitOnMain {
            (0 until chart.mainTable.childCount).mapNotNull { (chart.mainTable.getChildAt(it).foreground as? ColorDrawable)?.color }
                .takeIf { it.size == 4 }
        }
        // By colour: t1, the first type, has 3 cells in palette[0], and t2 has 1 in palette[1].
        assertEquals(listOf(3, 1), listOf(palette[0], palette[1]).map { color -> cells.count { it == color } })
    }

    @Test(timeout = 60_000)
    fun theLegendListsEachEventTypeOnceAfterTheScreenIsPausedAndResumed() {
        useLocalApi(server)
        server.enqueue(MockResponse().setBody("""{"DateStart":"${day(-400)}","DateEnd":"${day(180)}",
            "Department":"Sales","DepartmentGUID":"d1","Staff":[
            {"EmployeeGUID":"e1","EmployeeFullName":"Ivan Petrov","TimeList":[${event(0, 1, "t1", "Vacation")}]}]}"""))
        // The single queued answer serves the only load.
        val fragment = openScreen(Screens.TimeSheetGanttScreen())
        // Waits until the legend and the chart show the Vacation text.
        awaitOnMain { fragment.requireView().texts().takeIf { "Vacation" in it } }

        val manager = fragment.parentFragmentManager
        // setMaxLifecycle with STARTED pauses the fragment, and RESUMED resumes it; commitNow
        // applies each change at once, in this order.
        manager.beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.STARTED).commitNow()
        manager.beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commitNow()
        // Drains work posted by the resume before counting.
        shadowOf(Looper.getMainLooper()).idle()
        // A legend entry added again on resume would make this count 2.
        assertEquals(1, fragment.requireView().texts().count { it == "Vacation" })
    }
}
