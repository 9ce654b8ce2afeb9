package ru.zalvitia.smartstaff.ui.my_tasks

import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.awaitOnMain
import ru.zalvitia.smartstaff.ui.my_tasks.adapter.PageViewType
import ru.zalvitia.smartstaff.ui.my_tasks.model.task.TaskActivePresentationModel
import ru.zalvitia.smartstaff.ui.my_tasks.model.task.TaskFinishedPresentationModel
import ru.zalvitia.smartstaff.ui.my_tasks.model.task.TaskNotFoundPresentationModel
import ru.zalvitia.smartstaff.useLocalApi

@RunWith(RobolectricTestRunner::class)
class TasksPresenterTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() = server.shutdown()

    private fun task(id: String, done: Boolean, title: String) = """{"id":"$id","date":"2026-12-01T10:00:00",
        "number":"N-$id","done":$done,"title":"$title","subtitle":"s","isCritical":false,
        "author":{"id":"a","name":"Anna"},"type":{"id":"t","name":"Holiday"},"baseType":"holiday",
        "stage":{"id":"st","name":"Stage"},"status":{"id":"1","name":"Open","type":"neutral"},
        "image":{},"document":{"id":"d$id","status":{"id":"1","name":"Open","type":"neutral"}},
        "deeplinkUrl":"smartstaff://x?type=task&id=$id"}"""

    @Test
    fun tasksAreSplitIntoActiveAndFinishedPagesAndFilteredBySearch() {
        useLocalApi(server)
        server.answer("[${task("1", false, "Vacation request")},${task("2", true, "Sign order")}]")
        val states = mutableListOf<TasksView.UiState>()
        val view = object : TasksView {
            override fun showUiState(state: TasksView.UiState) { states += state }
            override fun generateViewId() = "tasks"
        }
        val presenter = TasksPresenter()

        presenter.bind(view)
        val pages = awaitOnMain { (states.lastOrNull() as? TasksView.UiState.Success)?.items }

        assertEquals("/v5/tasks", server.takeRequest().path)
        assertEquals(listOf(PageViewType.ACTIVE, PageViewType.FINISHED), pages.map { it.pageType })
        assertEquals(listOf("1"), pages[0].tasks.filterIsInstance<TaskActivePresentationModel>().map { it.id })
        assertEquals(listOf("2"), pages[1].tasks.filterIsInstance<TaskFinishedPresentationModel>().map { it.id })

        presenter.userProduceQuery("vacation")
        val found = (states.last() as TasksView.UiState.Success).items
        assertEquals(1, found[0].tasks.filterIsInstance<TaskActivePresentationModel>().size)
        assertTrue(found[1].tasks.single() is TaskNotFoundPresentationModel)
        presenter.destroyPresenter()
    }
}
