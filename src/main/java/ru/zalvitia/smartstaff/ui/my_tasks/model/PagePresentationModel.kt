/*
 * Builds the two tab pages of the task screen, active and then finished, from task entities and a
 * search query. createPages calls one builder per page, and each builder supplies its string and
 * drawable ids plus a factory that turns entities into row models. createPage then picks an empty
 * placeholder, a not-found row or a day-grouped list with a date header for each day. Pages are
 * matched by pageType alone, and an existing page is always reported as changed.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.model

import app.mytasks.TaskEntity

import java.util.Date
import java.util.TreeMap

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.utils.truncateToDayUtc
import ru.zalvitia.smartstaff.resource_holders.ImageHolder
import ru.zalvitia.smartstaff.ui.my_tasks.adapter.PageViewType
import ru.zalvitia.smartstaff.ui.my_tasks.model.task.DatePresentationModel
import ru.zalvitia.smartstaff.ui.my_tasks.model.task.EmptyTaskListPresentationModel
import ru.zalvitia.smartstaff.ui.my_tasks.model.task.ITaskPresentationModel
import ru.zalvitia.smartstaff.ui.my_tasks.model.task.TaskActivePresentationModel
import ru.zalvitia.smartstaff.ui.my_tasks.model.task.TaskFinishedPresentationModel
import ru.zalvitia.smartstaff.ui.my_tasks.model.task.TaskNotFoundPresentationModel

data class PagePresentationModel(
    val pageType: PageViewType,
    val tabTitle: TextHolder,
    val tasks: List<ITaskPresentationModel>,
) : DiffableItem {

    /**
     * Identity is the tab type only, so a list should hold at most one page per PageViewType;
     * title and tasks play no part.
     */
    override fun areItemsTheSame(item: DiffableItem): Boolean =
        item is PagePresentationModel && pageType == item.pageType

    /**
     * Always false, so each tab is treated as changed on every new page list, even when its tasks
     * are equal.
     */
    override fun areContentsTheSame(item: DiffableItem): Boolean = false

    /**
     * Returns a new object on every call, so the change payload is never null.
     */
    override fun getChangePayload(oldItem: DiffableItem, newItem: DiffableItem): Any = Any()

    companion object {

        /**
         * Создание списка страниц вкладок
         */
        fun createPages(
            activeTasks: List<TaskEntity>,
            finishedTasks: List<TaskEntity>,
            query: String,
            action: (TaskEntity) -> Unit,
        ): List<PagePresentationModel> {
            val activePage = createActiveTaskPage(
                activeTasks = activeTasks,
                query = query,
                onTaskClick = action,
            )
            val finishedPage = createFinishedTaskPage(
                finishedTasks = finishedTasks,
                query = query,
                onTaskClick = action,
            )
            // The order is fixed: the active page comes first and the finished page second,
            // whatever the list sizes.
            return listOf(activePage, finishedPage)
        }

        /**
         * Создание страницы активных задач
         */
        private fun createActiveTaskPage(
            activeTasks: List<TaskEntity>,
            query: String,
            onTaskClick: (TaskEntity) -> Unit,
        ): PagePresentationModel {
            // Captures query and onTaskClick from the enclosing call, so createPage only has to
            // pass each day's group of entities.
            fun createActiveTasks(tasks: List<TaskEntity>): List<ITaskPresentationModel> =
                TaskActivePresentationModel.from(
                    tasks = tasks,
                    query = query,
                    onTaskClick = onTaskClick,
                )

            return createPage(
                pageType = PageViewType.ACTIVE,
                tasks = activeTasks,
                query = query,
                title = R.string.my_tasks_active,
                emptyListTitle = R.string.my_task_list_no_active_tasks,
                emptyListImageUrl = R.drawable.tasks_active_empty,
                tasksFactory = { createActiveTasks(it) },
            )
        }

        /**
         * Создание страницы завершенных задач
         */
        private fun createFinishedTaskPage(
            finishedTasks: List<TaskEntity>,
            query: String,
            onTaskClick: (TaskEntity) -> Unit,
        ): PagePresentationModel {
            fun createFinishedTasks(tasks: List<TaskEntity>): List<ITaskPresentationModel> =
                TaskFinishedPresentationModel.from(tasks, query, onTaskClick)

            return createPage(
                pageType = PageViewType.FINISHED,
                tasks = finishedTasks,
                query = query,
                title = R.string.my_tasks_completed,
                emptyListTitle = R.string.my_task_list_no_closed_tasks,
                emptyListImageUrl = R.drawable.tasks_done_empty,
                tasksFactory = { createFinishedTasks(it) },
            )
        }

        /**
         * Общий метод создания страницы для списка задача
         */
        private fun createPage(
            pageType: PageViewType,
            tasks: List<TaskEntity>,
            query: String,
            title: Int,
            emptyListTitle: Int,
            emptyListImageUrl: Int,
            tasksFactory: (List<TaskEntity>) -> List<ITaskPresentationModel>
        ): PagePresentationModel {
            // Groups tasks by day, newest day first, each group headed by its date
            fun createRealTaskList(tasks: List<TaskEntity>): List<ITaskPresentationModel> {
                // The comparator reverses natural Date order, so the TreeMap yields the newest day
                // first. The key is the task date cut to its UTC day, so tasks from the same UTC
                // day share one group and keep their input order.
                val grouped = tasks.groupByTo(
                    TreeMap<Date, MutableList<TaskEntity>> { first, second -> second.compareTo(first) },
                ) { it.date.truncateToDayUtc() }
                // tasksFactory builds each group's rows, and a DatePresentationModel for that day
                // is then put at index 0. Example: two tasks on day D and one on day D−1 give
                // [header D, task, task, header D−1, task].
                return grouped.flatMap { (date, list) ->
                    tasksFactory(list).toMutableList().apply { add(0, DatePresentationModel(date)) }
                }
            }

            val tasksList = when {
                // The placeholder appears only when there are no tasks and no search text; a query
                // of only spaces counts as no search.
                tasks.isEmpty() && query.isBlank() -> listOf(
                    EmptyTaskListPresentationModel(
                        title = TextHolder.Resource(emptyListTitle),
                        image = ImageHolder.Resource(emptyListImageUrl),
                    ),
                )

                // No tasks with a non-blank query means the search found nothing, so a single
                // not-found row is shown instead of the placeholder.
                tasks.isEmpty() && query.isNotBlank() -> listOf(TaskNotFoundPresentationModel)
                else -> createRealTaskList(tasks = tasks)
            }

            // The tasks list is never empty, because each branch yields at least one row, and a
            // non-empty input always starts with a date header.
            return PagePresentationModel(
                pageType = pageType,
                tabTitle = TextHolder.Resource(title),
                tasks = tasksList,
            )
        }
    }
}
