/*
 * Walks a holiday notice from its load to its finish. Three answers are queued for the three
 * requests the screen makes in turn: loading the notice, confirming its holiday and ending the
 * task. Each request path is checked in that order. The main button stays disabled until the
 * approved holiday is confirmed; then it ends the task and forwards to a success screen. Finally,
 * a rescheduling result posted on the parent fragment manager sends the router back to the notice
 * and forward to a new success screen.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.notice

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.github.terrakok.cicerone.BackTo
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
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
import ru.zalvitia.smartstaff.ui.my_tasks.task_success.TaskSuccessFragment
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class HolidayNoticeFragmentTest {

    @get:Rule val server = MockWebServer()

    @After
    fun tearDown() = signOut()

    /**
     * The first answer has confirmed false. The second has confirmed true and is the reply to the
     * confirm request.
     */
    private fun notice(confirmed: Boolean) = """{"id":"n1","status":"STARTED","coordinator":{"id":"c1","name":"Anna Boss"},
        "progress":[{"status":"STARTED","title":"Notice","subTitle":"Employee"}],"taskNumber":"7",
        "deadline":"2027-02-01T00:00:00","documents":[],"holidays":[{"id":"h1","dateStart":"2027-06-01T00:00:00",
        "dateEnd":"2027-06-14T00:00:00","days":14,"status":"Согласовано","canReschedule":true,"confirmed":$confirmed}]}"""

    @Test(timeout = 60_000)
    fun confirmedHolidayLetsTheEmployeeFinishTheNotice() {
        useLocalApi(server)
        signIn()
        // Recording starts before the screen opens, so the forward after the finish is captured.
        val routes = recordRoutes()
        server.answer(notice(confirmed = false))
        server.answer(notice(confirmed = true))
        server.answer("""{"successfulTitleText":"Notice acknowledged","successfulSubtitleText":"Have a good rest"}""")

        val fragment = openScreen(Screens.HolidayNoticeScreen("n1"))
        val root = fragment.requireView()
        val holidays = root.findViewById<RecyclerView>(R.id.holidaysRecyclerView)
        // The view holder is null until the list is laid out, so the await retries until the card
        // for the single holiday exists.
        val card = awaitOnMain { holidays.findViewHolderForAdapterPosition(0)?.itemView }
        assertEquals("/v6/holidays/notice/n1", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        assertEquals(fragment.getString(R.string.holiday_notice_reschedule), card.findViewById<TextView>(R.id.firstButton).text.toString())
        val confirm = card.findViewById<TextView>(R.id.secondButton)
        assertEquals(fragment.getString(R.string.common_confirm), confirm.text.toString())
        // Finishing waits until every approved holiday is confirmed.
        val mainButton = root.findViewById<View>(R.id.mainButton)
        assertFalse(mainButton.isEnabled)

        // The confirm request is answered with the confirmed notice, and that answer is what
        // enables the main button.
        confirm.performClick()
        awaitOnMain { mainButton.takeIf { it.isEnabled } }
        assertEquals("/v6/holidays/notice/n1/confirm", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        mainButton.performClick()
        // The forwarded screen is built with the host's fragment factory so its class can be
        // compared.
        val success = routes.awaitForward().createFragment(fragment.parentFragmentManager.fragmentFactory)
        assertEquals("/v6/holidays/notice/n1/endTask", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        assertEquals(TaskSuccessFragment::class.java, success.javaClass)

        // A holiday rescheduled from the notice: the confirmation's result brings the notice back with its own success.
        fragment.parentFragmentManager.setFragmentResult("HolidayReschedulingConfirmationFragment",
            bundleOf("DATA" to TaskSuccessDataEntity("Holiday rescheduled", "")))
        assertEquals(Screens.HOLIDAY_NOTICE_SCREEN_KEY, awaitOnMain { routes.firstOrNull() as? BackTo }.screen?.screenKey)
        assertEquals(TaskSuccessFragment::class.java, routes.awaitForward().createFragment(fragment.parentFragmentManager.fragmentFactory).javaClass)
    }
}
