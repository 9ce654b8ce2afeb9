package ru.zalvitia.smartstaff.ui.timesheet_gantt

import android.view.View
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.openScreen
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(AppTestRunner::class)
class TimeSheetGanttFragmentTest {

    @get:Rule
    val server = MockWebServer()

    @Test(timeout = 60_000)
    fun teamSheetIsLoadedAndTheChartShownInPlaceOfTheProgress() {
        useLocalApi(server)
        server.enqueue(MockResponse().setBody("""{"DateStart":"2025-01-01T00:00:00","DateEnd":"2026-06-30T23:59:59",
            "Department":"Sales","DepartmentGUID":"d1","Staff":[{"EmployeeGUID":"e1","EmployeeFullName":"Ivan Petrov"}]}"""))

        val view = openScreen(Screens.TimeSheetGanttScreen()).requireView()

        awaitOnMain { view.findViewById<View>(R.id.ganttChart).takeIf { it.isShown } }
        assertFalse(view.findViewById<View>(R.id.loadingLayout).isShown)
        assertEquals("/getTimeSheetGanta", server.takeRequest().path)
    }
}
