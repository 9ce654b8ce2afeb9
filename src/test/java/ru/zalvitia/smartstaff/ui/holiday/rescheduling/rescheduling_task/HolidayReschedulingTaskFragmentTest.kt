/*
 * Tests the employee's rescheduling task screen against a MockWebServer, with one 5-day holiday
 * whose status string task() varies. The first test checks the card's texts and that tapping the
 * card forwards to the rescheduling form for the task. The second checks that cancelling asks for
 * confirmation first, posts the cancel and leaves finishing enabled. Answers are consumed in
 * request order and each takeRequest checks the next path.
 */
package ru.zalvitia.smartstaff.ui.holiday.rescheduling.rescheduling_task

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.TimeUnit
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
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.awaitForward
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.ui.holiday.signIn
import ru.zalvitia.smartstaff.ui.holiday.signOut
import ru.zalvitia.smartstaff.ui.holiday.show
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.form.HolidayReschedulingFormFragment
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class HolidayReschedulingTaskFragmentTest {

    @get:Rule val server = MockWebServer()

    @After
    fun tearDown() = signOut()

    /**
     * Only the holiday's status changes between calls; the task stays STARTED with the same 5-day
     * holiday.
     */
    private fun task(holidayStatus: String) = """{"id":"t1","status":"STARTED","coordinator":{"id":"c1","name":"Anna Boss"},
        "progress":[{"status":"STARTED","title":"Rescheduling","subTitle":"Employee"}],"taskNumber":"42",
        "deadline":"2027-02-01T00:00:00","documents":[],"holidays":[{"id":"h1","dateStart":"2027-03-01T00:00:00",
        "dateEnd":"2027-03-05T00:00:00","days":5,"status":"$holidayStatus"}]}"""

    @Test(timeout = 60_000)
    fun declinedHolidayIsShownWithItsActionsAndItsCardOpensTheReschedulingForm() {
        useLocalApi(server)
        signIn()
        val routes = recordRoutes()
        server.answer(task(holidayStatus = "Отклонено"))

        val fragment = openScreen(Screens.HolidayReschedulingTaskScreen("t1"))
        val holidays = fragment.requireView().findViewById<RecyclerView>(R.id.holidaysRecyclerView)
        val card = awaitOnMain { holidays.findViewHolderForAdapterPosition(0)?.itemView }
        // The first request loads the task by its id.
        assertEquals("/v6/holidays/rescheduling/employee/t1", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        // While the holiday awaits rescheduling, the subtitle is holiday_resch_subtitle; after
        // cancelling it becomes holiday_rescheduling_subtitle.
        assertEquals(fragment.getString(R.string.holiday_resch_subtitle),
            fragment.requireView().findViewById<TextView>(R.id.subtitleTextView).text.toString())
        assertEquals(fragment.resources.getQuantityString(R.plurals.number_days, 5, 5),
            card.findViewById<TextView>(R.id.daysTextView).text.toString())
        // A declined holiday of a started task can be cancelled or changed.
        assertEquals(fragment.getString(R.string.common_cancel_3), card.findViewById<TextView>(R.id.firstButton).text.toString())
        assertEquals(fragment.getString(R.string.common_change), card.findViewById<TextView>(R.id.secondButton).text.toString())

        // Enqueued just before the tap, as the answer to the form's request.
        server.answer("""{"id":"h1","employee":{"id":"e1","name":"Ivan Petrov"},"status":"Отклонено","progress":[],
            "days":5,"dateStart":"2027-03-01T00:00:00","dateEnd":"2027-03-05T00:00:00","taskNumber":"42"}""")
        card.performClick()
        val form = show(fragment.requireActivity(), routes.awaitForward())
        // The form receives the task id t1 from the screen that opened it.
        assertEquals("t1", (form as HolidayReschedulingFormFragment).argumentTaskId)
        val title = form.requireView().findViewById<TextView>(R.id.title_text_view)
        // The title fills in only after the form loads, so it is polled until it is not empty.
        awaitOnMain { title.text.toString().takeIf { it.isNotEmpty() } }
        // The title uses the length plural for the holiday's 5 days.
        assertEquals(form.resources.getQuantityString(R.plurals.holiday_form_length, 5, 5), title.text.toString())
        // The form is loaded by the holiday id h1.
        assertEquals("/v6/holidays/planning/vacations/h1/form", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
    }

    @Test(timeout = 60_000)
    fun cancellingTheReschedulingIsConfirmedFirstAndLeavesTheTaskReadyToFinish() {
        useLocalApi(server)
        signIn()
        server.answer(task(holidayStatus = "Отклонено"))
        // The second request is the cancel, so this answer carries the task with the holiday's new
        // status that the screen then shows.
        server.answer(task(holidayStatus = "Аннулировано"))

        val fragment = openScreen(Screens.HolidayReschedulingTaskScreen("t1"))
        val root = fragment.requireView()
        val holidays = root.findViewById<RecyclerView>(R.id.holidaysRecyclerView)
        val card = awaitOnMain { holidays.findViewHolderForAdapterPosition(0)?.itemView }
        // The first button is the cancel; its click alone only opens the dialog.
        card.findViewById<View>(R.id.firstButton).performClick()
        // The dialog names the holiday it cancels; only its confirm sends the cancel.
        val dialog = awaitOnMain { ConfirmationDialog.findDialog(fragment.childFragmentManager)?.view }
        dialog.findViewById<View>(R.id.btnFirst).performClick()

        val subtitle = root.findViewById<TextView>(R.id.subtitleTextView)
        awaitOnMain { subtitle.text.toString().takeIf { it == fragment.getString(R.string.holiday_rescheduling_subtitle) } }
        assertEquals("/v6/holidays/rescheduling/employee/t1", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        val cancel = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST /v6/holidays/rescheduling/employee/t1/cancel/h1", "${cancel.method} ${cancel.path}")
        // With the holiday cancelled, the task can be finished.
        assertTrue(root.findViewById<View>(R.id.mainButton).isEnabled)
    }
}
