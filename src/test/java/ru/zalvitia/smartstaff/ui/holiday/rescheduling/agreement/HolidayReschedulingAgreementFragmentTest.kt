/*
 * Walks a manager through agreeing a rescheduled holiday, against a MockWebServer. The task is
 * loaded, the holiday's approve button enables finishing, and finishing posts the decision and
 * forwards to the success screen. The server hands out enqueued answers in order: the task first,
 * then the endTask result. takeRequest then checks the paths in that same order. Routes are
 * recorded so that the Forward can be turned into a fragment, and the sign-in is undone after the
 * test.
 */
package ru.zalvitia.smartstaff.ui.holiday.rescheduling.agreement

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.TimeUnit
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
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.awaitForward
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.ui.holiday.signIn
import ru.zalvitia.smartstaff.ui.holiday.signOut
import ru.zalvitia.smartstaff.ui.my_tasks.task_success.TaskSuccessFragment
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class HolidayReschedulingAgreementFragmentTest {

    /**
     * As a JUnit rule the server is started before the test and shut down after it.
     */
    @get:Rule val server = MockWebServer()

    @After
    fun tearDown() = signOut()

    @Test(timeout = 60_000)
    fun managerApprovesTheNewDatesAndFinishesWithThemSent() {
        useLocalApi(server)
        signIn()
        val routes = recordRoutes()
        // The holiday has both old and new dates, which is what makes its card show the old
        // period.
        server.answer("""{"id":"a1","status":"STARTED","employee":{"id":"e1","name":"Ivan Petrov"},"taskNumber":"9",
            "progress":[{"status":"STARTED","title":"Agreement","subTitle":"Manager"}],"deadline":"2027-02-01T00:00:00",
            "documents":[],"holidays":[{"id":"h2","dateStart":"2027-03-04T00:00:00","dateEnd":"2027-03-09T00:00:00",
            "oldDateStart":"2027-03-01T00:00:00","oldDateEnd":"2027-03-05T00:00:00","days":5,"status":"Подготовлено"}]}""")
        // This second answer is consumed by the finishing request.
        server.answer("""{"successfulTitleText":"Rescheduling agreed","successfulSubtitleText":"The employee is told"}""")

        val fragment = openScreen(Screens.HolidayReschedulingAgreementScreen("a1"))
        val root = fragment.requireView()
        val progress = root.findViewById<View>(R.id.progressBlockLayout).findViewById<RecyclerView>(R.id.recyclerView)
        // The holiday's card follows the first progress stage.
        val card = awaitOnMain { progress.findViewHolderForAdapterPosition(1)?.itemView }
        // The first request is the task's load.
        assertEquals("/v6/holidays/rescheduling/coordination/a1", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        assertTrue(card.findViewById<View>(R.id.oldPeriodTextView).visibility == View.VISIBLE)
        assertTrue(root.findViewById<View>(R.id.scrollableLayout).height > 0)
        val approve = card.findViewById<TextView>(R.id.secondButton)
        assertEquals(fragment.getString(R.string.common_approve), approve.text.toString())
        val finish = root.findViewById<View>(R.id.mainButton)
        // Finishing stays disabled until the one holiday has been approved.
        assertFalse(finish.isEnabled)

        approve.performClick()
        awaitOnMain { finish.takeIf { it.isEnabled } }
        finish.performClick()
        // The Forward is turned into a fragment through the fragment factory, only to check its
        // class.
        val success = routes.awaitForward().createFragment(fragment.parentFragmentManager.fragmentFactory)
        val post = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/v6/holidays/rescheduling/coordination/a1/endTask", post.path)
        // The body carries the task id and, for each holiday, its id, the status string it was
        // given and an empty comment.
        assertEquals("""{"id":"a1","holidays":[{"id":"h2","status":"Согласовано","comment":""}]}""", post.body.readUtf8())
        assertEquals(TaskSuccessFragment::class.java, success.javaClass)
    }
}
