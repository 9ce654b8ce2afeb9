/*
 * Keeps a cached task list, the current query and one pending one-off event, and turns them into
 * page models whenever any of them changes. Loading runs on dataScope, and every view update is
 * posted to viewScope. bind either starts the first load or re-renders the cached list. A failure
 * before any list exists becomes a full error state. A later failure keeps the list on screen and
 * carries an error event until eventShowed clears it.
 */
package ru.zalvitia.smartstaff.ui.my_tasks

import androidx.core.net.toUri
import app.mvp.BasePresenter
import app.mytasks.TaskEntity
import applink.DeepLinkResolver
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.my_tasks.TasksInteractor
import ru.zalvitia.smartstaff.ui.my_tasks.model.PagePresentationModel

/**
 * Loads the user's tasks, splits them into the active and finished pages and filters them by the
 * search query; a task tap opens the task's deeplink.
 */
class TasksPresenter : BasePresenter<TasksView>() {

    private val interactor = TasksInteractor()

    private var tasks: List<TaskEntity>? = null
    private var query: String = ""
    /**
     * Sent with every Success state, so re-renders from typing repeat it until eventShowed is
     * called.
     */
    private var uiEvent: TasksView.UiEvent? = null
    private var loadJob: Job? = null

    override fun bind(view: TasksView) {
        super.bind(view)
        if (tasks == null) loadTasks() else render()
    }

    fun onScreenVisible() {
        loadTasks()
    }

    fun userProduceQuery(query: String) {
        this.query = query
        render()
    }

    fun eventShowed() {
        uiEvent = null
    }

    private fun loadTasks() {
        // A load already running serves the new request too.
        if (loadJob?.isActive == true) return
        // Only the very first load shows Loading; a refresh keeps the old list on screen.
        if (tasks == null) viewScope.launch { view?.showUiState(TasksView.UiState.Loading) }
        loadJob = dataScope.launch {
            try {
                tasks = interactor.getTasks()
                viewScope.launch { render() }
            } catch (e: Throwable) {
                // Cancellation is rethrown so a cancelled load ends quietly instead of showing up
                // as an error.
                if (e is CancellationException) throw e
                logError(this@TasksPresenter, e)
                val error = AppError.ErrorFactory.fromThrowableOrDefault(e, null)
                viewScope.launch {
                    if (tasks == null) {
                        view?.showUiState(TasksView.UiState.Error(error, ::loadTasks))
                    } else {
                        uiEvent = TasksView.UiEvent.Error(error, ::loadTasks)
                        render()
                    }
                }
            }
        }
    }

    private fun render() {
        val all = tasks ?: return
        // Matches the trimmed query as a case-insensitive substring of the title, subtitle, number
        // or author name; " ivan " finds an author named Ivanov.
        val found = if (query.isBlank()) all else all.filter { task ->
            listOf(task.title, task.subtitle, task.number, task.author.name)
                .any { it.contains(query.trim(), ignoreCase = true) }
        }
        val pages = PagePresentationModel.createPages(
            activeTasks = found.filterNot { it.isDone },
            finishedTasks = found.filter { it.isDone },
            query = query,
            action = ::onTaskClick,
        )
        view?.showUiState(TasksView.UiState.Success(pages, uiEvent))
    }

    private fun onTaskClick(task: TaskEntity) {
        // If the link does not resolve, the tap does nothing.
        DeepLinkResolver.resolve(task.deeplinkUrl.toUri())?.openScreen()
    }
}
