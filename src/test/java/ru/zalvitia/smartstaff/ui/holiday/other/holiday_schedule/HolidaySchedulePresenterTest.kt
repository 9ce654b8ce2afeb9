package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule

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
class HolidaySchedulePresenterTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun yearScheduleIsLoadedAndColleaguesAreFilteredByName() {
        useLocalApi(server)
        server.answer("""{"staff":[
            {"employee":{"id":"e1","name":"Anna Smirnova","position":"QA"},"holidays":[
              {"requestGUID":"h1","dateStart":"2027-02-01T00:00:00","dateEnd":"2027-02-10T00:00:00","status":"Согласовано"}]},
            {"employee":{"id":"e2","name":"Boris Ivanov","position":"Dev"},"holidays":[
              {"requestGUID":"h2","dateStart":"2027-03-01T00:00:00","dateEnd":"2027-03-05T00:00:00","status":"На Согласовании"}]}]}""")
        val day = SimpleDateFormat("yyyy-MM-dd").apply { timeZone = TimeZone.getTimeZone("UTC") }.parse("2027-01-15")!!
        val states = mutableListOf<HolidayScheduleView.UiState>()
        val view = object : HolidayScheduleView {
            override fun showUiState(state: HolidayScheduleView.UiState) { states += state }
            override fun generateViewId() = "schedule"
        }
        val presenter = HolidaySchedulePresenter(day)
        presenter.bind(view)

        fun shownNames() = (states.lastOrNull() as? HolidayScheduleView.UiState.Success)
            ?.ganttData?.colleagues?.map { it.name }
        awaitOnMain { shownNames()?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Anna Smirnova", "Boris Ivanov"), shownNames())
        val path = server.takeRequest().path!!
        assertTrue(path, path.startsWith("/v6/holidays/schedule?dateStart=2027-01-01"))

        presenter.userProduceQuery(" boris ")
        awaitOnMain { shownNames()?.takeIf { it.size == 1 } }
        assertEquals(listOf("Boris Ivanov"), shownNames())
        presenter.destroyPresenter()
    }
}
