/*
 * Contract for a task list screen: it exposes a stream of search query text, accepts the rows to
 * show, and switches between the four display states declared in the companion.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.tasklist

import io.reactivex.Observable
import ru.zalvitia.smartstaff.ui.common.IView
import ru.zalvitia.smartstaff.ui.my_tasks.models.TaskPresentationModel

interface MyTaskListView : IView {

    companion object {
        const val STATE_MY_TASK_LIST_CONTENT = 0
        const val STATE_MY_TASK_LIST_EMPTY = 1
        const val STATE_MY_TASK_LIST_LOADING = 2
        const val STATE_MY_TASK_LIST_NOT_FOUND = 3
    }

    val taskQueryObservable: Observable<String>?

    fun setTasks(tasks: List<TaskPresentationModel>)

    fun setMyTasksState(state: Int)
}
