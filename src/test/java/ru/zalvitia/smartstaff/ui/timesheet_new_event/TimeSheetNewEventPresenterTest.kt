package ru.zalvitia.smartstaff.ui.timesheet_new_event

import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvitia.smartstaff.ui.timesheet_new_event.models.EventTypePresentationModel
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(RobolectricTestRunner::class)
class TimeSheetNewEventPresenterTest {

    private val server = MockWebServer().apply { start(); useLocalApi(this) }

    private class RecordingView : TimeSheetNewEventView {
        var state: TimeSheetNewEventView.State? = null
        var eventTypes: List<EventTypePresentationModel> = emptyList()
        override fun generateViewId() = "new-event"
        override fun updateStartDate(startDate: String?) {}
        override fun updateEndDate(endDate: String?) {}
        override fun updateState(state: TimeSheetNewEventView.State) { this.state = state }
        override fun showErrorSnackbar() {}
        override fun showSuccessfulSnackbarWithDate(month: Int, dayOfMonth: Int) {}
        override fun showSuccessfulSnackbarWithDateRange(startMonth: Int, startDayOfMonth: Int, endMonth: Int, endDayOfMonth: Int) {}
        override fun openDatePickerDialog(startDate: Long, endDate: Long) {}
        override fun updateEventTypes(eventTypes: List<EventTypePresentationModel>) { this.eventTypes = eventTypes }
    }

    @Before
    fun runRxInPlace() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        server.shutdown()
    }

    @Test
    fun eventTypesAreLoadedAndOneIsChosen() {
        server.enqueue(MockResponse().setBody("""[{"ID":"1","Name":"Vacation"},{"ID":"2","Name":"Sick leave"}]"""))
        val view = RecordingView()

        val presenter = TimeSheetNewEventPresenter(0L)
        presenter.bind(view)
        presenter.onEventTypeClick(view.eventTypes[1])

        assertEquals("/getTypeOfTimeList", server.takeRequest().path)
        assertSame(TimeSheetNewEventView.State.Success, view.state)
        assertEquals(listOf("Vacation" to false, "Sick leave" to true), view.eventTypes.map { it.description to it.isSelected })
    }
}
