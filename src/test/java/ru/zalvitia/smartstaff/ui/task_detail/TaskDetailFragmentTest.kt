/*
 * Checks the holiday task detail screen against a local MockWebServer, which gives its answers in
 * the order they are queued. Each test's queue therefore follows the screen's own requests: first
 * the holiday list, then (for a request that is not the user's own) the request itself, then the
 * answer to the PATCH that a confirmed action sends. After opening a screen route, each test
 * checks the paths it asked for, what it shows, and the PATCH body sent once the confirmation
 * dialog's first button is tapped.
 */
package ru.zalvitia.smartstaff.ui.task_detail

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Replace
import okhttp3.mockwebserver.MockWebServer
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
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes

/** A holiday request task opened by its route, then recalled; a colleague's request approved by the manager. */
@RunWith(AppTestRunner::class)
class TaskDetailFragmentTest {

    /**
     * The JUnit rule starts the server before each test and shuts it down after, so no queued
     * answer carries over between tests.
     */
    @get:Rule
    val server = MockWebServer()

    @Test(timeout = 60_000)
    fun myRequestIsShownByDocumentAndStartThenRecalledThroughTheServer() {
        // Done before any screen opens, so the screen's requests arrive at this server, as the
        // taken request paths confirm.
        useLocalApi(server)
        // Both entries carry document doc1 but differ in start and length; the route below names
        // doc1 with the second start, so the three-day entry is the one shown.
        server.answer("""[
            {"type":"fact","days":5,"dateStart":"2027-01-10T00:00:00","dateEnd":"2027-01-14T00:00:00",
             "document":{"id":"doc1","status":"На согласовании"},"coordinator":null,"substitute":null},
            {"type":"fact","days":3,"dateStart":"2027-03-01T00:00:00","dateEnd":"2027-03-03T00:00:00",
             "document":{"id":"doc1","status":"На согласовании"},"coordinator":null,"substitute":null}]""")
        // Only the list request comes before the PATCH, so this body answers the PATCH; its status
        // is the one the PATCH is checked to send.
        server.answer("""{"coordinator":null,"date":"2026-12-01","dateEnd":"2027-03-03T00:00:00",
            "dateStart":"2027-03-01T00:00:00","days":3,"description":"","details":[],"employee":null,"files":null,
            "id":"doc1","isMyRequest":true,"isRequestForMe":false,"number":"1","reviewDate":null,
            "status":"Отозвано","substitution":null}""")
        // The route carries the document id and the start that picks one of its list entries.
        val fragment = openScreen(Screens.TaskDetailScreen("doc1", "2027-03-01T00:00:00"))
        val title = fragment.requireView().findViewById<TextView>(R.id.toolbarTitle)

        // The user's own request is titled with its length in days.
        awaitOnMain { title.text.toString().takeIf { it.isNotEmpty() } }
        // In getQuantityString, the first 3 chooses the plural form and the second fills the
        // number; picking the five-day entry instead would make both 5 and fail this check.
        assertEquals(fragment.resources.getQuantityString(R.plurals.task_detail_holidays, 3, 3), title.text.toString())
        // takeRequest without a timeout blocks until a request arrives, so this also waits for the
        // list load.
        assertEquals("/v6/holidays/all", server.takeRequest().path)

        // Withdrawing only opens a ConfirmationDialog; nothing is sent until its first button is
        // tapped.
        fragment.requireView().findViewById<View>(R.id.withdrawHolidaysButton).performClick()
        // Runs the dialog's pending transaction now, so findDialog can see it in the child
        // fragment manager.
        fragment.childFragmentManager.executePendingTransactions()
        ConfirmationDialog.findDialog(fragment.childFragmentManager)!!.requireView().findViewById<View>(R.id.btnFirst).performClick()
        // Drains the main looper so that work posted by the confirm tap runs and the PATCH goes
        // out.
        shadowOf(Looper.getMainLooper()).idle()
        // Returns null if nothing arrives within 10 seconds, so the !! fails the test there rather
        // than hanging it.
        val patch = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS)!!
        assertEquals("PATCH", patch.method)
        assertEquals("/v6/holidays/requests/doc1", patch.path)
        // A substring check, so the order of the body's other fields does not matter.
        assertTrue(patch.body.readUtf8().contains("\"status\":\"Отозвано\""))
    }

    @Test(timeout = 60_000)
    fun requestSentToMeIsLoadedFromTheRequestsForApprovingAndApproved() {
        useLocalApi(server)
        // An empty list: r104 is not among the user's own holidays, so the screen asks the
        // requests endpoint for it next.
        server.answer("[]")
        server.answer("""{"coordinator":null,"date":"2026-12-10","dateEnd":"2027-01-20T00:00:00",
            "dateStart":"2027-01-18T00:00:00","days":3,"description":"","details":[],"files":null,
            "employee":{"id":"e2","name":"Петров Игорь Николаевич","position":"Менеджер"},
            "id":"r104","isMyRequest":false,"isRequestForMe":true,"number":"104","reviewDate":null,
            "status":"Подготовлено","substitution":null}""")
        // The third answer is used by the approval PATCH.
        server.answer("""{"id":"r104","days":3,"status":"Согласовано","isRequestForMe":true,"isMyRequest":false}""")
        val fragment = openScreen(Screens.TaskDetailScreen("r104"))
        val approve = fragment.requireView().findViewById<TextView>(R.id.approveButton)

        // The request is not the user's own: it comes from the requests for approving and can be approved.
        assertEquals("/v6/holidays/all", server.takeRequest().path)
        // The second request fetches the one request by its id.
        assertEquals("/v6/holidays/requests/r104", server.takeRequest().path)
        val title = fragment.requireView().findViewById<TextView>(R.id.toolbarTitle)
        awaitOnMain { title.text.toString().takeIf { it.isNotEmpty() } }
        // This request is marked isRequestForMe true and isMyRequest false, and the approve button
        // is visible for it.
        assertEquals(View.VISIBLE, approve.visibility)
        // Both answers show their words, and reject, under the request's details, comes on screen as the content scrolls.
        val reject = fragment.requireView().findViewById<TextView>(R.id.rejectButton)
        assertEquals(listOf("Согласовать", "Отклонить"), listOf(approve.text.toString(), reject.text.toString()))
        // Scrolls to the bottom of the content; idling lets the scroll settle before the
        // visibility check.
        fragment.requireView().findViewById<ScrollView>(R.id.layoutContent).fullScroll(View.FOCUS_DOWN)
        shadowOf(Looper.getMainLooper()).idle()
        // getGlobalVisibleRect returns true only when some part of the view is inside the visible
        // area.
        assertTrue(reject.getGlobalVisibleRect(Rect()))

        approve.performClick()
        fragment.childFragmentManager.executePendingTransactions()
        // The confirm button repeats the word of the action that opened the dialog.
        val confirm = ConfirmationDialog.findDialog(fragment.childFragmentManager)!!.requireView().findViewById<TextView>(R.id.btnFirst)
        assertEquals("Согласовать", confirm.text.toString())
        confirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val patch = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS)!!
        assertEquals("/v6/holidays/requests/r104", patch.path)
        assertTrue(patch.body.readUtf8().contains("\"status\":\"Согласовано\""))
    }

    @Test(timeout = 60_000)
    fun nextHolidayOfAColleagueWithOnlyPastHolidaysOpensTheHolidaysList() {
        useLocalApi(server)
        server.answer("""[{"type":"fact","days":5,"dateStart":"2020-01-10T00:00:00","dateEnd":"2020-01-14T00:00:00",
             "document":{"id":"doc1","status":"Согласовано"},"coordinator":null,"substitute":null}]""")
        // Recording starts before the screen opens, so the command sent while the screen loads is
        // captured.
        val routes = recordRoutes()

        openScreen(Screens.TaskDetailScreenByUserId("e7", isNextHoliday = true))

        // The first routed command is a Replace, which swaps this screen out instead of stacking a
        // new one on it.
        assertTrue(awaitOnMain { routes.firstOrNull() } is Replace)
        // RouterHolder is shared by all tests, so the navigator is removed before the next test
        // runs.
        RouterHolder.routerState.removeNavigator()
    }
}
