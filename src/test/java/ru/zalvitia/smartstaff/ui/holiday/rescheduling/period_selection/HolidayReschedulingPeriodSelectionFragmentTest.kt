/*
 * Runs an employee's rescheduling end to end against a MockWebServer. It loads the current
 * holiday, selects a new start, posts the rescheduling, signs the order, and shows and confirms
 * the new holiday. It then checks that the waiting fragment gets the result exactly once. Five
 * answers are enqueued in the order the screens ask for them: the period data, the rescheduling
 * result with its document, the signing, the new holiday's form, and the confirm result. Each
 * takeRequest checks the next request in that same order.
 */
package ru.zalvitia.smartstaff.ui.holiday.rescheduling.period_selection

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.interactors.my_tasks.task_success.model.TaskSuccessDataEntity
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.awaitForward
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.ui.holiday.signIn
import ru.zalvitia.smartstaff.ui.holiday.signOut
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.confirmation.HolidayReschedulingConfirmationFragment
import ru.zalvitia.smartstaff.ui.holiday.show
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class HolidayReschedulingPeriodSelectionFragmentTest {

    @get:Rule val server = MockWebServer()
    /**
     * Parses plain dates at midnight UTC, so the selected date does not shift with the machine's
     * time zone.
     */
    private val utc = SimpleDateFormat("yyyy-MM-dd").apply { timeZone = TimeZone.getTimeZone("UTC") }

    @After
    fun tearDown() = signOut()

    @Test(timeout = 60_000)
    fun newDatesKeepTheLengthAreSentSignedAndConfirmedOnce() {
        useLocalApi(server)
        signIn()
        val routes = recordRoutes()
        // The current holiday covers days 1 to 5, which is 5 days, and day 8 is a red day.
        server.answer("""{"holidaysRest":28,"calendarYear":2027,"currentHolidayList":[],
            "dateStart":"2027-03-01T00:00:00","dateEnd":"2027-03-05T00:00:00","calendarInfo":[
            {"monthOrder":3,"workDays":22,"summSdz":0.0,"redDays":["2027-03-08T00:00:00"],
             "unavailableDays":[],"weekend":[]}]}""")
        server.answer("""{"newHolidayId":"h2","documentToSign":{"url":"doc.pdf","title":"Order","id":"d1"},
            "textButton":"Sign","subtitle":"Sign the rescheduling","title":"Rescheduling order"}""")
        // The empty object answers the signing request.
        server.answer("{}")
        // The form of the new holiday h2, whose document row is checked on the confirmation
        // screen.
        server.answer("""{"id":"h2","days":5,"dateStart":"2027-03-04T00:00:00","dateEnd":"2027-03-09T00:00:00","oldDays":5,
            "oldDateStart":"2027-03-01T00:00:00","oldDateEnd":"2027-03-05T00:00:00",
            "document":{"id":"d1","url":"doc.pdf","title":"Rescheduling order","size":1024}}""")
        server.answer("""{"successfulTitleText":"Holiday rescheduled","successfulSubtitleText":"The manager will agree it"}""")

        val fragment = openScreen(Screens.HolidayReschedulingPeriodSelectionScreen("h1"))
        val root = fragment.requireView()
        // The current holiday's five days are preselected once the calendar shows.
        awaitOnMain { root.findViewById<TextView>(R.id.txtQuantity).text.toString().takeIf { it == "5" } }
        // The calendar's first request fetches the rescheduling data of h1.
        assertEquals("/v6/holidays/planning/vacations/h1/reschedule", server.takeRequest(5, TimeUnit.SECONDS)!!.path)

        // A tap on 4 March: the five days run to 9 March, past the red day of 8 March.
        (fragment as HolidayReschedulingPeriodSelectionFragment).getPresenter()
            .let { it as HolidayReschedulingPeriodSelectionPresenter }.selectDate(utc.parse("2027-03-04")!!)
        root.findViewById<View>(R.id.nextButton).performClick()
        val post = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("/v6/holidays/rescheduling", post.path)
        val body = post.body.readUtf8()
        assertTrue(body, body.contains("\"holidayId\":\"h1\"") && body.contains("2027-03-04") &&
            body.contains("2027-03-09") && body.contains("\"days\":5"))

        // The order opens for signing; once signed, the confirmation of the new holiday follows.
        val signing = show(fragment.requireActivity(), routes.awaitForward()).requireView()
        assertEquals("Rescheduling order", signing.findViewById<TextView>(R.id.signingTitleTextView).text.toString())
        signing.findViewById<View>(R.id.signButton).performClick()
        val confirmationScreen = routes.awaitForward()
        // The signing request carries the document id d1 from the rescheduling response.
        assertEquals("/v6/holidays/rescheduling/sign/d1", server.takeRequest(5, TimeUnit.SECONDS)!!.path)

        // The new holiday (h2) is confirmed; the task that opened the rescheduling gets the result once.
        val results = CopyOnWriteArrayList<TaskSuccessDataEntity>()
        // The listener is registered before the confirmation is shown, so no result can be missed.
        // A thread-safe list collects each delivery for counting later.
        HolidayReschedulingConfirmationFragment.setFragmentResultListener(fragment, "task") { results += it }
        val confirmationFragment = show(fragment.requireActivity(), confirmationScreen)
        val confirmation = confirmationFragment.requireView()
        val rows = confirmation.findViewById<RecyclerView>(R.id.holidayInfoRecyclerView)
        // The document is the fourth row of the confirmation list.
        val document = awaitOnMain { rows.findViewHolderForAdapterPosition(3)?.itemView }
        assertEquals("Rescheduling order", document.findViewById<TextView>(R.id.titleTextView).text.toString())
        // The form is requested for h2, the newHolidayId, not for the original h1.
        assertEquals("/v6/holidays/rescheduling/h2/form", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        // The task screen that waits for the result is stopped under the screens on top of it.
        fragment.parentFragmentManager.beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.CREATED).commitNow()
        confirmation.findViewById<View>(R.id.confirmButton).performClick()
        assertEquals("Holiday rescheduled", awaitOnMain { results.firstOrNull() }.title)
        val confirm = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST /v6/holidays/rescheduling/h2/form", "${confirm.method} ${confirm.path}")
        // Shown again (paused and resumed, as under a screen on top), it does not send the result twice.
        val manager = fragment.parentFragmentManager
        // Stepping the confirmation down to STARTED and back to RESUMED acts as a pause and
        // resume.
        manager.beginTransaction().setMaxLifecycle(confirmationFragment, Lifecycle.State.STARTED).commitNow()
        manager.beginTransaction().setMaxLifecycle(confirmationFragment, Lifecycle.State.RESUMED).commitNow()
        // Runs 20 rounds of 50 ms of main looper time with 25 ms real sleeps, one second of looper
        // time in all, so any second delivery would have happened before the count.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(25) }
        assertEquals(1, results.size)
    }
}
