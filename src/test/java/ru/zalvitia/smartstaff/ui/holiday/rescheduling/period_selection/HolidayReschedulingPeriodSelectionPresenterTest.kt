package ru.zalvitia.smartstaff.ui.holiday.rescheduling.period_selection

import java.text.SimpleDateFormat
import java.util.TimeZone
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(RobolectricTestRunner::class)
class HolidayReschedulingPeriodSelectionPresenterTest {

    private val server = MockWebServer().apply { start() }
    private val utc = SimpleDateFormat("yyyy-MM-dd").apply { timeZone = TimeZone.getTimeZone("UTC") }
    private var lastState: HolidayReschedulingPeriodSelectionView.UiState.Success? = null

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun newStartKeepsTheHolidayLengthAndIsSentForSigning() {
        useLocalApi(server)
        server.answer("""{"holidaysRest":28,"calendarYear":2027,"currentHolidayList":[],
            "dateStart":"2027-03-01T00:00:00","dateEnd":"2027-03-05T00:00:00","calendarInfo":[
            {"monthOrder":3,"workDays":22,"summSdz":0.0,"redDays":["2027-03-08T00:00:00"],
             "unavailableDays":[],"weekend":[]}]}""")
        server.answer("""{"newHolidayId":"h2","documentToSign":{"url":"doc.pdf","title":"Order","id":"d1"},
            "textButton":"Sign","subtitle":"s","title":"t"}""")
        val presenter = HolidayReschedulingPeriodSelectionPresenter("h1", null, null, false, null)
        presenter.bind(object : HolidayReschedulingPeriodSelectionView {
            override fun showUiState(state: HolidayReschedulingPeriodSelectionView.UiState) {
                (state as? HolidayReschedulingPeriodSelectionView.UiState.Success)?.let { lastState = it }
            }
            override fun generateViewId() = "rescheduling"
        })
        // The current holiday's start is preselected once the calendar shows.
        awaitOnMain { lastState?.takeIf { it.selectedDaysCount == 5 } }
        assertEquals("/v6/holidays/planning/vacations/h1/reschedule", server.takeRequest().path)

        // From 4 March the five days run to 9 March, past the red day of 8 March.
        presenter.selectDate(utc.parse("2027-03-04")!!)
        presenter.onNextClick()
        val signing = awaitOnMain { lastState?.signingDocumentScreenData }
        assertEquals("d1", signing.documentId)
        val post = server.takeRequest()
        assertEquals("/v6/holidays/rescheduling", post.path)
        val body = post.body.readUtf8()
        assertTrue(body, body.contains("\"holidayId\":\"h1\"") && body.contains("2027-03-04") &&
            body.contains("2027-03-09") && body.contains("\"days\":5"))

        presenter.destroyPresenter()
    }
}
