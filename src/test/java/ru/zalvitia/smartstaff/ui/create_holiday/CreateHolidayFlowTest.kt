/*
 * Walks the holiday request flow against a MockWebServer: choosing a period, confirming, posting
 * the request, and going back from the success screen. Other tests cover a refusal with and
 * without a readable reason, handing a downloaded template to another app, a double tap, and the
 * camera option. openSignedIn returns the activity, the opened fragment and the recorded routes.
 * activity.show opens the screen a route carries, and answerByPath maps request paths to reply
 * bodies. The canned rest reply gives two holiday types, each with 3 days left.
 */
package ru.zalvitia.smartstaff.ui.create_holiday

import android.Manifest
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import app.localdb.UserDbModel
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.Back
import com.github.terrakok.cicerone.BackTo
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.androidx.ActivityScreen
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.fileProviderRootsForTheAppsFolders
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.create_holiday.confirmation.CreateHolidayConfirmationFragment
import ru.zalvitia.smartstaff.ui.create_holiday.confirmation.models.CreateHolidayRequest
import ru.zalvitia.smartstaff.answerByPath
import ru.zalvitia.smartstaff.ui.holiday.forwardedScreen
import ru.zalvitia.smartstaff.ui.holiday.openSignedIn
import ru.zalvitia.smartstaff.ui.holiday.show
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class CreateHolidayFlowTest {

    @get:Rule val server = MockWebServer()

    /**
     * Clears the navigator left on the shared router holder.
     */
    @After
    fun tearDown() = RouterHolder.routerState.removeNavigator()

    /**
     * Two types with 3 days each, so the period step shows a balance of 6; main is listed first.
     */
    private val rest = """[{"holidays":[
        {"days":3.0,"daysReserved":0,"daysYearly":28,"type":{"id":"main","name":"Основной"},"intervals":[
          {"dateStart":"2026-06-01T00:00:00","dateEnd":"2027-05-31T00:00:00","days":3.0,"daysYearly":28}]},
        {"days":3.0,"daysReserved":0,"daysYearly":3,"type":{"id":"extra","name":"Дополнительный"},"intervals":[
          {"dateStart":"2026-06-01T00:00:00","dateEnd":"2027-05-31T00:00:00","days":3.0,"daysYearly":3}]}]}]"""

    /**
     * The server's reply to the POST: request r1 for 5 days.
     */
    private val created = """{"coordinator":null,"date":"2026-12-01","dateEnd":"2027-02-05","dateStart":"2027-02-01",
        "days":5,"description":"","details":[],"employee":null,"files":null,"id":"r1","isMyRequest":true,
        "isRequestForMe":false,"number":"7","reviewDate":null,"status":"Подготовлено","substitution":null}"""

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** A request is sent only for a known user. */
    private fun saveUser() = runBlocking {
        // Upserts a profile row with id "me" into the app's local database.
        SmartStaffDatabase.database.profileDao.updateIfExistsOrInsertUser(UserDbModel(
            id = "me", fullName = "Ivan Petrov", firstName = "Ivan", gender = "m", productID = "p",
            productName = "P", company = "c", department = "d", position = "dev", isVaccinated = false,
            employmentDate = null, address = "", room = "", cellPhone = "", email = "", workPhone = "",
            imageUrl = ""))
    }

    @Test(timeout = 60_000)
    fun periodIsChosenConfirmedAndPostedThenTheSuccessScreenLeadsBack() {
        useLocalApi(server)
        saveUser()
        // Each path is answered with its own body however often it is requested.
        server.answerByPath("/v6/holidays/rest" to { rest }, "/v6/holidays/requests" to { created })

        // Period: the balance of both types is offered; 5 days take the 3 main days and 2 additional.
        val (activity, period, routes) = openSignedIn(Screens.CreateHolidayPeriodScreen())
        val periodView = period.requireView()
        // Waits until the balance of both types, 3 + 3 = 6, is shown.
        awaitOnMain { periodView.text(R.id.accumulatedDaysTextView).takeIf { "6" in it } }
        periodView.findViewById<EditText>(R.id.allDaysEditText).setText("5")
        // The next button is awaited until it shows, which the step does only after the day count
        // is accepted.
        awaitOnMain { periodView.findViewById<View>(R.id.nextButton).takeIf { it.isShown } }.performClick()
        val start = periodView.text(R.id.startDateEditText)
        // The end date is read from the duration text after ": ", to be compared with the success
        // screen later.
        val end = periodView.text(R.id.durationTextView).substringAfter(": ")

        // Confirmation, opened through the route the period step took.
        val confirmation = activity.show(awaitOnMain { routes.singleOrNull() }.forwardedScreen) as CreateHolidayConfirmationFragment
        val confirmationView = confirmation.requireView()
        awaitOnMain { confirmationView.text(R.id.durationTextView).takeIf { it.isNotEmpty() } }
        assertTrue(confirmationView.text(R.id.durationTextView).startsWith("5 "))
        // 6 days available minus the 5 taken leaves 1.
        assertTrue(confirmationView.text(R.id.restOfHolidayDaysTextView).startsWith("1 "))
        assertEquals(View.VISIBLE, confirmationView.findViewById<View>(R.id.takeButton).visibility)

        // The take button's action without an attached file (the button itself casts its host to
        // the app's activity).
        routes.clear()
        confirmation.presenter.requestHoliday()
        awaitOnMain { routes.firstOrNull() }
        // Drains every request received so far and expects exactly one POST among them.
        val post = List(server.requestCount) { server.takeRequest() }.single { it.method == "POST" }
        assertEquals("/v6/holidays/requests", post.path)
        val body = post.body.readUtf8()
        // Each holiday type with days is a detail of its own.
        assertTrue(body, body.contains(""""details":[{"days":3,"holidayTypeId":"main"},{"days":2,"holidayTypeId":"extra"}]"""))

        val success = activity.show(routes.single().forwardedScreen).requireView()
        // The success screen shows the period as "start - end", using the values captured on the
        // period step.
        assertEquals("$start - $end", success.text(R.id.holidayPeriodTextView))
        routes.clear()
        success.findViewById<View>(R.id.gotItButton).performClick()
        // Waits until both routes from the button have been recorded.
        awaitOnMain { routes.takeIf { it.size == 2 } }
        // Back to the period step, then one more step back, out of the flow.
        assertEquals(Screens.CreateHolidayPeriodScreen().screenKey, (routes[0] as BackTo).screen?.screenKey)
        assertTrue(routes[1] is Back)
    }

    @Test(timeout = 60_000)
    fun aRefusedRequestShowsTheServersReason() {
        useLocalApi(server)
        saveUser()
        // A 400 reply whose error.detail carries the reason the toast must show.
        server.enqueue(MockResponse().setResponseCode(400)
            .setBody("""{"isError":true,"error":{"detail":"Нет свободных дней"}}"""))
        // The request is built directly, so the confirmation opens without going through the
        // period step.
        val request = CreateHolidayRequest(
            startDate = 1_800_000_000_000L, endDate = 1_800_345_600_000L, mainHolidaysInDays = 5,
            mainHolidaysId = "main", additionalHolidaysInDays = 0, additionalHolidaysId = null, totalHolidayDays = 10)
        val (_, confirmation, routes) = openSignedIn(Screens.CreateHolidayConfirmationScreen(request))
        confirmation as CreateHolidayConfirmationFragment

        confirmation.presenter.requestHoliday()
        val toast = awaitOnMain { ShadowToast.getLatestToast() }
        assertEquals("Нет свободных дней", toast.view!!.findViewById<TextView>(R.id.messageTextView).text.toString())
        // A refusal leaves the user on the confirmation screen: no route is sent.
        assertTrue(routes.isEmpty())
    }

    @Test(timeout = 60_000)
    fun aFourteenDayHolidayCanBeLengthenedWhileTheAdvanceAllowsIt() {
        useLocalApi(server)
        server.answerByPath("/v6/holidays/rest" to { rest })
        val (_, period, _) = openSignedIn(Screens.CreateHolidayPeriodScreen())
        val periodView = period.requireView()
        awaitOnMain { periodView.text(R.id.accumulatedDaysTextView).takeIf { "6" in it } }

        // 6 days left and up to 14 in advance: a 14-day holiday may still grow.
        periodView.findViewById<EditText>(R.id.allDaysEditText).setText("14")
        val format = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        // The expected end is start plus 13 days, because a 14-day holiday counts its first day.
        val end = Calendar.getInstance().apply { time = format.parse(periodView.text(R.id.startDateEditText))!!; add(Calendar.DATE, 13) }
        awaitOnMain { periodView.text(R.id.durationTextView).takeIf { it.endsWith(format.format(end.time)) } }
        // Enabled plus means the day count can still grow beyond 14.
        assertTrue(periodView.findViewById<View>(R.id.allPlusImageView).isEnabled)
    }

    /**
     * Shared by the tests that open the confirmation screen directly.
     */
    private val fiveDays = CreateHolidayRequest(
        startDate = 1_800_000_000_000L, endDate = 1_800_345_600_000L, mainHolidaysInDays = 5,
        mainHolidaysId = "main", additionalHolidaysInDays = 0, additionalHolidaysId = null, totalHolidayDays = 10)

    @Test(timeout = 60_000)
    fun theDownloadedTemplateIsHandedToAnotherAppThroughTheFileProvider() {
        useLocalApi(server)
        fileProviderRootsForTheAppsFolders()
        // The Content-Disposition filename t.pdf becomes the last segment of the content URI
        // below.
        server.enqueue(MockResponse().setBody("%PDF").setHeader("Content-Disposition", "attachment; filename=t.pdf"))
        val (activity, confirmation, routes) = openSignedIn(Screens.CreateHolidayConfirmationScreen(fiveDays))

        (confirmation as CreateHolidayConfirmationFragment).presenter.downloadHolidayTemplate()
        val open = (awaitOnMain { routes.firstOrNull() } as Forward).screen as ActivityScreen
        // The app hands the file over as a content URI under its own provider authority, not as a
        // file path.
        assertEquals("content://ru.zalvitia.smartstaff.provider/files/t.pdf", open.createIntent(activity).data.toString())
    }

    @Test(timeout = 60_000)
    fun aRefusalWithoutAReadableReasonShowsTheGeneralError() {
        useLocalApi(server)
        saveUser()
        // A 502 with an HTML body gives no readable error.detail, so the general error string is
        // expected.
        server.enqueue(MockResponse().setResponseCode(502).setBody("<html>Bad gateway</html>"))
        val (_, confirmation, routes) = openSignedIn(Screens.CreateHolidayConfirmationScreen(fiveDays))
        confirmation as CreateHolidayConfirmationFragment

        confirmation.presenter.requestHoliday()
        val toast = awaitOnMain { ShadowToast.getLatestToast() }
        assertEquals(confirmation.getString(R.string.create_holiday_confirmation_request_holiday_error),
            toast.view!!.findViewById<TextView>(R.id.messageTextView).text.toString())
        assertTrue(routes.isEmpty())
    }

    @Test(timeout = 60_000)
    fun aSecondTapWhileTheRequestIsOnItsWaySendsNoSecondRequest() {
        useLocalApi(server)
        saveUser()
        server.answerByPath("/v6/holidays/requests" to { created })
        val (_, confirmation, routes) = openSignedIn(Screens.CreateHolidayConfirmationScreen(fiveDays))
        confirmation as CreateHolidayConfirmationFragment

        confirmation.presenter.requestHoliday()
        // The second call comes right after the first, while the first request is still on its
        // way.
        confirmation.presenter.requestHoliday()
        awaitOnMain { routes.firstOrNull() }
        assertEquals("/v6/holidays/requests", server.takeRequest().path)
        // takeRequest with a timeout returns null if no second request arrives within 2 seconds.
        assertNull(server.takeRequest(2, TimeUnit.SECONDS))
    }

    @Test(timeout = 60_000)
    fun theCameraOptionGivesTheCameraAFileForThePhoto() {
        useLocalApi(server)
        val (activity, confirmation, _) = openSignedIn(Screens.CreateHolidayConfirmationScreen(fiveDays))
        // Granting the camera permission in advance means choosing the camera opens it instead of
        // asking for permission.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        confirmation.requireView().findViewById<View>(R.id.appendButton).performClick()
        // Item 0 of the attach dialog is taken to be the camera choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        shadowOf(Looper.getMainLooper()).idle()

        // The camera is started for a result, so its intent is read from the next activity started
        // for a result.
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The camera is told where to save the photo: a file of the app's own provider.
        assertEquals("ru.zalvitia.smartstaff.provider", camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)?.authority)
    }
}
