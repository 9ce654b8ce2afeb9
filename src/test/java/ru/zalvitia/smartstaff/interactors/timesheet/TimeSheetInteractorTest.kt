/*
 * Tests TimeSheetInteractor. getTimeSheetForMonth picks the asked month out of the list the server
 * returns and gives an empty sheet for that month when it is absent. getTimeSheetGanttData posts a
 * range from the start of last year to the end of a day about six months ahead. It returns the
 * server's start and end parsed as dates.
 */
package ru.zalvitia.smartstaff.interactors.timesheet

import java.util.Calendar
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.core.utils.parseDateTime
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class TimeSheetInteractorTest {

    @get:Rule val server = MockWebServer().apply { useLocalApi(this) }

    @Test
    fun monthMissingFromTheAnswerGivesAnEmptySheet() {
        // The reply only holds January.
        server.enqueue(MockResponse().setBody("""[{"Month":"2024-01-01T00:00:00","AllTime":100}]"""))

        // Calendar months are zero-based, so FEBRUARY is 1: the second month, which the reply
        // lacks.
        val sheet = TimeSheetInteractor().getTimeSheetForMonth(2024, Calendar.FEBRUARY, "e1").blockingFirst()

        // The empty sheet still carries the asked month; only its date prefix is checked.
        assertTrue(sheet.month.startsWith("2024-02-01T"))
        // No data gives zero total time and no entries.
        assertEquals(0, sheet.allTime)
        assertTrue(sheet.timeList.isEmpty())
    }

    @Test
    fun teamSheetSpansFromLastJanuaryToHalfAYearAhead() {
        server.enqueue(MockResponse().setBody(
            """{"DateStart":"2023-01-01T00:00:00","DateEnd":"2025-06-30T23:59:59","DepartmentGUID":"d1"}"""
        ))

        val gantt = TimeSheetInteractor().getTimeSheetGanttData().blockingFirst()

        val request = server.takeRequest()
        assertEquals("/getTimeSheetGanta", request.path)
        // Both bounds come from the clock, so the test holds whenever it runs; six months ahead
        // from August falls in the next year, which is why the end year is computed rather than
        // assumed.
        val lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1
        val ahead = Calendar.getInstance().apply { add(Calendar.MONTH, 6) }
        val body = request.body.readUtf8()
        // Day and month of the end date are not fixed here, only its year.
        assertTrue(body, body.startsWith("""{"DateStart":"$lastYear-01-01T00:00:00","DateEnd":"${ahead.get(Calendar.YEAR)}-"""))
        // The end is the last second of its day.
        assertTrue(body, body.endsWith("""T23:59:59"}"""))
        // The returned range comes from the reply, not from the range sent.
        assertEquals(parseDateTime("2023-01-01T00:00:00"), gantt.startDate)
        assertEquals(parseDateTime("2025-06-30T23:59:59"), gantt.endDate)
    }
}
