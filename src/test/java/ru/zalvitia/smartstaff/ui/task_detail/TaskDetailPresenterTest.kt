package ru.zalvitia.smartstaff.ui.task_detail

import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.ui.task_detail.model.TaskPresentationModel
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(RobolectricTestRunner::class)
class TaskDetailPresenterTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() = server.shutdown()

    private var task: TaskPresentationModel? = null
    private var isMine: Boolean? = null
    private var snackbar: TextHolder? = null

    private val view = object : DetailTaskView {
        override fun renderState(state: DetailTaskView.State) {}
        override fun showTask(task: TaskPresentationModel, isMyHoliday: Boolean) {
            this@TaskDetailPresenterTest.task = task
            isMine = isMyHoliday
        }
        override fun setWithdrawHolidayBtnVisibility(isVisible: Boolean) {}
        override fun sendSuccessfulSnackbar(textResId: Int) {}
        override fun sendErrorSnackbar(textHolder: TextHolder) { snackbar = textHolder }
        override fun copyTextToClipboard(text: String) {}
        override fun generateViewId() = "task"
    }

    @Test
    fun requestIsLoadedByDocumentAndStartThenRecalledThroughTheServer() {
        useLocalApi(server)
        server.answer("""[
            {"type":"fact","days":5,"dateStart":"2027-01-10","dateEnd":"2027-01-14",
             "document":{"id":"doc1","status":"На согласовании"},"coordinator":null,"substitute":null},
            {"type":"fact","days":3,"dateStart":"2027-03-01","dateEnd":"2027-03-03",
             "document":{"id":"doc1","status":"На согласовании"},"coordinator":null,"substitute":null}]""")
        server.answer("""{"coordinator":null,"date":"2026-12-01","dateEnd":"2027-03-03",
            "dateStart":"2027-03-01","days":3,"description":"","details":[],"employee":null,"files":null,
            "id":"doc1","isMyRequest":true,"isRequestForMe":false,"number":"1","reviewDate":null,
            "status":"Отозвано","substitution":null}""")
        val presenter = TaskDetailPresenter("doc1", "2027-03-01", "", false)

        presenter.bind(view)
        val shown = awaitOnMain { task }
        assertEquals("/v6/holidays/all", server.takeRequest().path)
        assertEquals(3, shown.durationDays)
        assertEquals(true, isMine)

        // The reject/withdraw dialog's confirm calls cancelHoliday: the user's own request is recalled.
        presenter.cancelHoliday()
        awaitOnMain { snackbar }
        val patch = server.takeRequest()
        assertEquals("PATCH", patch.method)
        assertEquals("/v6/holidays/requests/doc1", patch.path)
        assertTrue(patch.body.readUtf8().contains("\"status\":\"Отозвано\""))
        presenter.destroyPresenter()
    }
}
