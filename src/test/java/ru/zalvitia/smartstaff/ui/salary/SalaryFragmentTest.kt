/*
 * Runs the salary screen against a MockWebServer that stands in for the portal API, and adds one
 * check of the payroll mapper alone. The screen tests point the app at the server, script answers
 * by path, open Screens.SalaryScreen and wait on the main looper until rows appear. The first
 * signs an account in, opens a month and downloads its payslip. The second fails the colleague's
 * load once and succeeds on retry. The active account in MultiAccountRepository is shared state
 * and is cleared after each test.
 */
package ru.zalvitia.smartstaff.ui.salary

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.resources3.Ids
import java.util.Calendar
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.answerEach
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.core.utils.formatRubles
import ru.zalvitia.smartstaff.interactors.PayrollInteractor
import ru.zalvitia.smartstaff.ui.salary.mappers.PayrollDbModelToPresentationModelMapper
import app.payroll.db.AccruedHostedDbModel
import app.payroll.db.PayrollDbModel
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.pdf_viewer.PdfViewerActivity
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.useLocalApi
import ru.zalvitia.smartstaff.fileProviderRootsForTheAppsFolders
import ru.zalvitia.smartstaff.repositories.multiaccount.MultiAccountRepository
import kotlinx.coroutines.runBlocking
import account.AccountModel

@RunWith(AppTestRunner::class)
class SalaryFragmentTest {

    @get:Rule
    val server = MockWebServer()

    @After
    fun tearDown() {
        // Clears the account the first test signs in with, so no later test starts signed in.
        runBlocking { MultiAccountRepository.setActiveAccount(null) }
    }

    @Test(timeout = 60_000)
    fun ownPayslipsOfThisYearAreListedUnderTheNextSalaryDateAndOpenAsPdf() {
        fileProviderRootsForTheAppsFolders()
        // The payslip is fetched for the signed-in user: without a token the app sends the user to login instead.
        runBlocking { MultiAccountRepository.setActiveAccount(AccountModel(id = 1, portal = "localhost", _token = "t".encodeToByteArray())) }
        useLocalApi(server)
        // The year is read at run time so every period in the answers falls in the current year,
        // the one the screen lists.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // The settlements and the salary date are asked for at the same time.
        server.answerEach { request ->
            when (request.requestUrl!!.encodedPath) {
                "/v5/salary/settlements" -> """{"isError":false,"data":{"accruedHosted":[
                    {"period":"$year-03-01T00:00:00","chargeContent":"Salary","groupCharges":"Начислено","summ":50000},
                    {"period":"$year-03-01T00:00:00","chargeContent":"Tax","groupCharges":"Удержано","summ":6500}],
                    "timeSheet":[{"Month":"$year-03-01T00:00:00","WorkDays":21,"TimeList":[{"TypeOfTime":"Явка","Hours":152,"Days":19}]}]}}"""
                "/v5/salary/sheet" -> "%PDF-1.4"
                else -> """{"isError":false,"data":{"type":"advance","date":"$year-04-05T00:00:00"}}"""
            }
        }
        PayrollInteractor().setIsShownPrivateData(true)

        val fragment = openScreen(Screens.SalaryScreen())
        val view = fragment.requireView()
        // Only one month is answered, so the first row is March; null while the list is hidden
        // keeps awaitOnMain waiting.
        val month = awaitOnMain { view.findViewById<RecyclerView>(R.id.salaryRecyclerView).takeIf { it.isShown }?.getChildAt(0) }

        // Accrued less withheld, for March of this year.
        assertTrue(month.findViewById<TextView>(R.id.monthTextView).text.endsWith("$year"))
        // 50,000 accrued less 6,500 withheld gives 43,500, formatted with the app's own
        // formatRubles so the text matches exactly.
        assertEquals(formatRubles(43500), month.findViewById<TextView>(R.id.sumTextView).text.toString())
        // The toolbar subtitle comes from the fallback answer, the next salary date of 5 April.
        assertEquals("05 April $year", awaitOnMain { view.findViewById<Toolbar>(R.id.salaryToolbar).subtitle?.toString() })

        // A tap on the month shows its charges, with the days worked, and scrolls the month to the top.
        month.findViewById<View>(R.id.monthLayout).performClick()
        awaitOnMain { month.findViewById<View>(R.id.chargesRecyclerView).takeIf { it.isShown } }
        // The 19 is the Days of the "Явка" time entry, not the month's 21 WorkDays.
        assertEquals("Отработано дней: 19", awaitOnMain { month.findViewById<TextView>(R.id.daysWorkedView) }.text.toString())

        // The month's payslip is fetched and opened in the app's PDF viewer.
        month.findViewById<View>(R.id.downloadButton).performClick()
        // The PDF viewer is started only once the sheet has been fetched, so this waits for the
        // whole download.
        val opened = awaitOnMain { shadowOf(fragment.requireActivity()).nextStartedActivity }
        assertEquals(PdfViewerActivity::class.java.name, opened.component?.className)
        // requestCount counts every request already received, so each takeRequest returns at once;
        // this collects all the paths asked.
        val asked = (1..server.requestCount).map { server.takeRequest().requestUrl!! }
        // The settlements and the date are asked at the same time, so containsAll checks them
        // without relying on order.
        assertTrue(asked.map { it.encodedPath }.containsAll(listOf("/v5/salary/settlements", "/v6/salary/date")))
        // The sheet is asked for by the month's period, passed as the date query parameter.
        assertTrue(asked.any { it.encodedPath == "/v5/salary/sheet" && it.queryParameter("date")!!.startsWith("$year-03-01T") })
    }

    @Test(timeout = 60_000)
    fun colleaguesPayslipsAreAskedForByIdAndShownAfterAFailedLoadIsRetried() {
        // This test sets no account.
        useLocalApi(server)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // Read by the dispatcher on each request, so flipping it changes the answer to the next
        // request.
        var failing = true
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when {
                // Anything other than the settlements for employee u1 gets 404, so the colleague's
                // id must be sent as employeeId.
                request.path != "/v5/salary/settlements?employeeId=u1" -> MockResponse().setResponseCode(404)
                failing -> MockResponse().setResponseCode(500)
                else -> MockResponse().setBody("""{"isError":false,"data":{"accruedHosted":[
                    {"period":"$year-02-01T00:00:00","chargeContent":"Salary","groupCharges":"Начислено","summ":40000}]}}""")
            }
        }

        // Passing "u1" opens the screen for that colleague, not for the signed-in user.
        val view = openScreen(Screens.SalaryScreen("u1")).requireView()

        // Nothing loaded yet: the error with its retry takes the place of the progress.
        val retry = awaitOnMain { view.findViewById<View>(Ids.retryButton)?.takeIf { it.isShown } }
        // Once the error is shown, the loading layout must no longer be visible.
        assertFalse(view.findViewById<View>(R.id.loadingLayout).isShown)
        // Flipped before the retry so the repeated request gets the 200 body.
        failing = false
        retry.performClick()
        val month = awaitOnMain { view.findViewById<RecyclerView>(R.id.salaryRecyclerView).takeIf { it.isShown }?.getChildAt(0) }
        assertTrue(month.findViewById<TextView>(R.id.monthTextView).text.endsWith("$year"))
        // A colleague's payslip is not for download.
        assertFalse(month.findViewById<View>(R.id.downloadButton).isShown)
    }

    @Test
    fun chargesOnDifferentDaysOfOneMonthMakeOneMonth() {
        // Builds an accrued charge for the given day of March 2026; the other fields are the same
        // for every charge.
        val charge = { day: Int, sum: Float -> AccruedHostedDbModel("2026-03-${day}T00:00:00", "Salary", "Начислено", sum, "001") }
        val months = PayrollDbModelToPresentationModelMapper()
            .map(true to PayrollDbModel(listOf(charge(10, 40000f), charge(25, 10000f)), emptyList(), emptyList()))
        // The 10th and the 25th fall in one month, so one entry results, with 40,000 + 10,000 =
        // 50,000.
        assertEquals(listOf(50000f), months.map { it.chargesSum })
    }
}
