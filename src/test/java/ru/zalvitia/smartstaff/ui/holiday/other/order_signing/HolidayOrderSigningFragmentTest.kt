/*
 * Checks the holiday order signing screen end to end. The task JSON, the raw PDF bytes and the
 * sign response are queued in the order the screen requests them, and the asserted paths confirm
 * that order. The hint goes to the info chip, and the main button takes the task's own label and
 * starts disabled. After the POST the router forwards to a success screen. Reopening the task with
 * a completed status shows the new hint and hides the button.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.order_signing

import android.view.View
import android.widget.TextView
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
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
import ru.zalvitia.smartstaff.core.customview.ssbutton.ButtonMode
import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.awaitForward
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.ui.recordRoutes
import ru.zalvitia.smartstaff.ui.holiday.signIn
import ru.zalvitia.smartstaff.ui.holiday.signOut
import ru.zalvitia.smartstaff.ui.my_tasks.task_success.TaskSuccessFragment
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class HolidayOrderSigningFragmentTest {

    @get:Rule val server = MockWebServer()

    @After
    fun tearDown() = signOut()

    @Test(timeout = 60_000)
    fun orderIsDownloadedShownWithItsHintAndSignedFromTheMainButton() {
        useLocalApi(server)
        signIn()
        val routes = recordRoutes()
        // The document URL is relative, so it is fetched from the mock server's root as
        // /files/order.pdf.
        server.answer("""{"id":"o1","status":"STARTED","hint":"Read the order to the end","textButton":"Sign order",
            "documentToSign":{"url":"files/order.pdf","title":"Holiday order","id":"d9"}}""")
        // A minimal PDF body, with only the header and the end marker, is enough for the download
        // to succeed.
        server.enqueue(MockResponse().setBody("%PDF-1.4\n%%EOF\n"))
        server.answer("""{"successfulTitleText":"Order signed","successfulSubtitleText":"Have a good rest"}""")

        val fragment = openScreen(Screens.HolidayOrderSigningScreen("o1"))
        val root = fragment.requireView()
        val chip = root.findViewById<TextView>(R.id.taskInfoChip)
        awaitOnMain { chip.text.toString().takeIf { it.isNotEmpty() } }
        assertEquals("Read the order to the end", chip.text.toString())
        assertEquals("/v6/documentSigning/o1", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        assertEquals("/files/order.pdf", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        val sign = root.findViewById<SSButton>(R.id.mainButton)
        assertEquals("Sign order", sign.text.toString())
        // Greyed, and a finger gives no click, until the order is scrolled to its end (pdfium's native reader does not
        // run here, so the click below stands for the one after reading)
        assertEquals(ButtonMode.DISABLE, sign.mode)
        assertFalse(sign.isClickable)

        // View.performClick calls the click listener even when the view is not clickable, so this
        // reaches the sign action without the scroll.
        sign.performClick()
        val success = routes.awaitForward().createFragment(fragment.parentFragmentManager.fragmentFactory)
        // Signing is a POST to the same path the task was loaded from.
        val post = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST /v6/documentSigning/o1", "${post.method} ${post.path}")
        assertEquals(TaskSuccessFragment::class.java, success.javaClass)

        // Opened again, the signed order is only shown.
        server.answer("""{"id":"o1","status":"COMPLETED","hint":"Signed","textButton":"Sign order",
            "documentToSign":{"url":"files/order.pdf","title":"Holiday order","id":"d9"}}""")
        server.enqueue(MockResponse().setBody("%PDF-1.4\n%%EOF\n"))
        val signed = openScreen(Screens.HolidayOrderSigningScreen("o1")).requireView()
        awaitOnMain { signed.findViewById<TextView>(R.id.taskInfoChip).text.toString().takeIf { it == "Signed" } }
        assertEquals(View.GONE, signed.findViewById<View>(R.id.mainButton).visibility)
    }
}
