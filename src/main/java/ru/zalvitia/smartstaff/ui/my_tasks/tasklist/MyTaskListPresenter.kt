/*
 * Loads holidays awaiting approval for a search query, keeps those that match this list's type,
 * and hands the view a task list and a display state. The load pipeline is subscribed once from
 * init into dataCompositeDisposable. It is driven by myTasksQuerySubject, so every value accepted
 * there starts a new request. View subscriptions go into viewCompositeDisposable on each bind. The
 * BehaviorRelays replay their last list and state to a newly bound view. After the task detail
 * screen reports a result, the list is reloaded, and a "my_tasks" result is sent on unbind.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.tasklist

import com.google.firebase.messaging.MessagingAnalytics
import com.jakewharton.rxrelay2.BehaviorRelay

import f.f.c.a.l_2

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import app.main.core.data.api.model.HolidayForApproving
import ru.zalvitia.smartstaff.interactors.my_tasks.TasksInteractor
import app.navigation.RouterHolder as AppRouterHolder

import ru.zalvitia.smartstaff.data.api.model.holiday_schedule.HolidayModel
import ru.zalvitia.smartstaff.repositories.HolidaysForApprovingRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.common.BasePresenter
import ru.zalvitia.smartstaff.ui.my_tasks.models.TaskPresentationModel

class MyTaskListPresenter(
        private val taskType: String
) : BasePresenter<MyTaskListView>() {

    companion object {
        /**
         * The detail screen's result is delivered under this key to the listener set in
         * onItemTaskClicked.
         */
        const val TASK_RESULT = "task_result"

        /**
         * This one interval is used for both the query stream and the state stream.
         */
        private const val DEBOUNCE_MILLISECONDS = 250L
    }

    private val router = AppRouterHolder.router

    private val myTasksInteractor = TasksInteractor()

    private var taskListener: l_2? = null

    private val myTasksSubject = BehaviorRelay.create<List<TaskPresentationModel>>()
    private val myTasksStateSubject = BehaviorRelay.create<Int>()
    /**
     * The "" default makes the init load start at once with no search text.
     */
    private val myTasksQuerySubject = BehaviorRelay.createDefault("")

    /**
     * Once set, this stays true for the presenter's life, so every later unbind sends the result.
     */
    private var wasTaskListUpdated = false

    init {
        loadMyTasks()
    }

    private fun subscribeMyTasks() {
        viewCompositeDisposable.add(myTasksSubject
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = { MessagingAnalytics.K1(this@MyTaskListPresenter, it) },
                        onNext = {
                            getView()?.setTasks(it)
                        }
                ))
    }

    private fun subscribeMyTasksState() {
        // The debounce drops states that are replaced within 250 ms. For example, loading at 0 ms
        // and content at 100 ms deliver only content, at 350 ms.
        viewCompositeDisposable.add(myTasksStateSubject
                .hide()
                .debounce(DEBOUNCE_MILLISECONDS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = { MessagingAnalytics.K1(this@MyTaskListPresenter, it) },
                        onNext = {
                            getView()?.setMyTasksState(it)
                        }
                ))
    }

    /**
     * "completed" keeps statuses outside HOLIDAY_IN_PROCESS_FILTER. Every other type, "active"
     * included, keeps only the statuses inside it.
     */
    private fun filterTasks(tasks: List<HolidayForApproving>) =
            if (taskType == "completed") tasks.filterNot { task -> HolidayModel.HOLIDAY_IN_PROCESS_FILTER.contains(task.status) }
            else tasks.filter { task -> HolidayModel.HOLIDAY_IN_PROCESS_FILTER.contains(task.status) }

    private fun subscribeTaskQuerySubject() {
        // If there is no view or no query stream, it returns without subscribing.
        viewCompositeDisposable.add((getView()?.taskQueryObservable ?: return)
                .debounce(DEBOUNCE_MILLISECONDS, TimeUnit.MILLISECONDS)
                .map { it.trim() }
                .distinctUntilChanged()
                .subscribeBy(
                        onError = { MessagingAnalytics.K1(this@MyTaskListPresenter, it) },
                        onNext = { query ->
                            if (query != myTasksQuerySubject.value) {
                                myTasksQuerySubject.accept(query)
                            }
                        }
                ))
    }

    private fun loadMyTasks() {
        // switchMap drops an in-flight request when a newer query arrives, so only the latest
        // query's result reaches the subjects.
        dataCompositeDisposable.add(myTasksQuerySubject
                .observeOn(Schedulers.io())
                // 2 - loading
                .doOnNext { myTasksStateSubject.accept(MyTaskListView.STATE_MY_TASK_LIST_LOADING) }
                .switchMap { query ->
                    HolidaysForApprovingRepository.getHolidaysForApproving(query, true)
                            .subscribeOn(Schedulers.io())
                            .map { filterTasks(it) }
                            .map { TaskPresentationModel.from(it) }
                            .map { query to it }
                            // A failed request ends alone, so later queries and refreshes still load.
                            .doOnError { MessagingAnalytics.K1(this@MyTaskListPresenter, it) }
                            .onErrorResumeNext(Observable.empty())
                }
                .subscribeBy(
                        onError = { MessagingAnalytics.K1(this@MyTaskListPresenter, it) },
                        onNext = { (query, tasks) ->
                            myTasksSubject.accept(tasks)
                            // 0 - content, 1 - empty, 3 - nothing found for the query
                            myTasksStateSubject.accept(
                                    when {
                                        // An empty result is reported as empty only with no search
                                        // text. For example, query "ab" with no matches gives
                                        // NOT_FOUND instead.
                                        tasks.isEmpty() && query.isEmpty() -> MyTaskListView.STATE_MY_TASK_LIST_EMPTY
                                        tasks.isEmpty() -> MyTaskListView.STATE_MY_TASK_LIST_NOT_FOUND
                                        else -> MyTaskListView.STATE_MY_TASK_LIST_CONTENT
                                    }
                            )
                        }
                ))
    }

    private fun refreshTasks() {
        // The same value is accepted again. loadMyTasks has no distinct filter, so this alone
        // triggers a fresh load for the current query.
        myTasksQuerySubject.accept(myTasksQuerySubject.value ?: "")
    }

    override fun bind(view: MyTaskListView) {
        super.bind(view)
        subscribeMyTasks()
        subscribeMyTasksState()
        subscribeTaskQuerySubject()
    }

    fun onItemTaskClicked(task: TaskPresentationModel.Task) {
        // Each click replaces the stored listener. Its result reloads the list and marks it as
        // updated for unbind.
        taskListener = router.setResultListener(TASK_RESULT) {
            refreshTasks()
            wasTaskListUpdated = true
        }
        router.navigateTo(Screens.TaskDetailScreen(task.documentId))
    }

    override fun destroyPresenter() {
        super.destroyPresenter()
        taskListener?.j()
    }

    override fun unbind() {
        if (wasTaskListUpdated) {
            // This is sent before super.unbind, while the view and router state are still bound.
            router.sendResult("my_tasks", true)
        }
        super.unbind()
    }
}
