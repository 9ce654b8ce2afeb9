/*
 * Checks the new event screen for one chosen day. The screen loads the event types from the
 * server, lists them, lets one be marked, and saves it. Two answers are queued in request order:
 * the type list, then an empty answer for the save. The saved body is compared in full, so its
 * field order and date format matter.
 */
package ru.zalvitia.smartstaff.ui.timesheet_new_event

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate
import java.time.ZoneOffset
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.shownTexts
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class TimeSheetNewEventFragmentTest {

    /**
     * Started and shut down around each test by the JUnit rule.
     */
    @get:Rule
    val server = MockWebServer()

    @Test(timeout = 60_000)
    fun eventOnTheChosenDayListsTheServersTypesAndSavesTheOneTapped() {
        useLocalApi(server)
        // The first answer gives the types; the second, an empty 200, answers the save.
        server.enqueue(MockResponse().setBody("""[{"ID":"1","Name":"Vacation"},{"ID":"2","Name":"Sick leave"}]"""))
        server.enqueue(MockResponse())
        // The chosen day is passed as epoch milliseconds of UTC midnight; the screen shows it as
        // day, month and year separated by dots.
        val day = LocalDate.of(2026, 3, 5).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

        val view = openScreen(Screens.TimeSheetNewEventScreen(day, "Ivan Petrov")).requireView()
        val types = view.findViewById<RecyclerView>(R.id.eventTypesRecyclerView)

        // Types are listed in the server's order.
        assertEquals(listOf("Vacation", "Sick leave"), awaitOnMain { types.shownTexts().takeIf { it.isNotEmpty() } })
        assertEquals("/getTypeOfTimeList", server.takeRequest().path)
        // One day chosen: the start date alone, under the employee's name.
        assertTrue(view.shownTexts().containsAll(listOf("Ivan Petrov", "05.03.2026")))
        // With a single day chosen, the end date view stays hidden.
        assertFalse(view.findViewById<View>(R.id.endDateTextView).isShown)

        // Tapping the second row marks it; idling lets the list redraw its marks.
        types.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val marks = (0..1).map { types.getChildAt(it).findViewById<View>(R.id.checkBoxImageView).isSelected }
        // Only one type is marked at a time: the tapped second row.
        assertEquals(listOf(false, true), marks)

        view.findViewById<View>(R.id.saveButton).performClick()
        val saved = server.takeRequest()
        assertEquals("/addTimeSheetEvent", saved.path)
        // The type goes by its name, and both start and end are the chosen day at midnight, since
        // a single day was picked.
        assertEquals("""{"TypeOfDay":"Sick leave","DateStart":"2026-03-05T00:00:00","DateEnd":"2026-03-05T00:00:00"}""", saved.body.readUtf8())
        // The confirmation is searched in the root view, where it shows with the day and month.
        awaitOnMain { view.rootView.shownTexts().takeIf { "Событие добавлено на 05.03" in it } }
    }
}
