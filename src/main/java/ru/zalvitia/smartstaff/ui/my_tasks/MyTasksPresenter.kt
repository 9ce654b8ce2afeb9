/*
 * Holds the latest search query and the currently shown task type. Queries reach a subscriber only
 * while its type is current. Switching type re-emits the last query to the newly shown page.
 */
package ru.zalvitia.smartstaff.ui.my_tasks

import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable

import ru.zalvitia.smartstaff.ui.common.BasePresenter

class MyTasksPresenter : BasePresenter<MyTasksView>() {

    private val taskQuerySubject = BehaviorRelay.create<String>()

    /**
     * Starts as "active", the type of the first page.
     */
    private var taskType: String = "active"

    /**
     * taskType is read at each emission, so a "completed" subscriber sees nothing while "active"
     * is shown.
     */
    fun provideTaskQuery(requiredTaskType: String): Observable<String> = taskQuerySubject
        .filter { requiredTaskType == taskType }

    fun searchTasks(query: String) {
        taskQuerySubject.accept(query)
    }

    private fun resendQuery() {
        // Does nothing until a query has been sent.
        taskQuerySubject.value?.let(::searchTasks)
    }

    fun setTaskType(taskType: String) {
        this.taskType = taskType
        resendQuery()
    }
}
