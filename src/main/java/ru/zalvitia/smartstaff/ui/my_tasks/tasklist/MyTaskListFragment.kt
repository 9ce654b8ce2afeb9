/*
 * Shows one type of task list, chosen by the "task_type" argument, and lets MyTaskListPresenter
 * decide what it shows. The presenter is created once in attachPresenter, bound in onStart and
 * unbound in onStop. While bound, the presenter pushes task lists into the recycler adapter and an
 * int state that picks one of four layouts. Search text comes from the parent fragment only when
 * that parent is a TaskQueryProvider.
 */
package ru.zalvitia.smartstaff.ui.my_tasks.tasklist

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.messaging.MessagingAnalytics

import io.reactivex.Observable

import ru.zalvitia.smartstaff.R.id as ViewIds

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.common.BaseFragment
import ru.zalvitia.smartstaff.ui.common.IPresenter
import ru.zalvitia.smartstaff.ui.common.IView
import ru.zalvitia.smartstaff.ui.my_tasks.models.TaskPresentationModel
import ru.zalvitia.smartstaff.utils.extensions.gone
import ru.zalvitia.smartstaff.utils.extensions.visible

class MyTaskListFragment : BaseFragment(contentLayoutId = R.layout.fragment_my_task_list), MyTaskListView {

    companion object {
        /**
         * The type set here is what attachPresenter passes to the presenter and what onViewCreated
         * uses to pick the empty-list text.
         */
        fun newInstance(type: String): MyTaskListFragment {
            return MyTaskListFragment().also { fragment ->
                fragment.argumentTaskType = type
            }
        }
    }

    override lateinit var presenter: MyTaskListPresenter

    private var argumentTaskType: String by MessagingAnalytics.I(this, "task_type", "")

    override fun attachPresenter() {
        // The guard keeps an existing presenter, with its relays and running load, if
        // attachPresenter is called again on this instance.
        if (!::presenter.isInitialized) {
            presenter = MyTaskListPresenter(argumentTaskType)
        }
    }


    /**
     * This is null when the parent is not a TaskQueryProvider. The presenter then subscribes to no
     * query, and the search text stays "".
     */
    override val taskQueryObservable: Observable<String>?
        get() = (parentFragment as? TaskQueryProvider)
                ?.provideTaskQuery(argumentTaskType)

    override fun onStart() {
        super.onStart()
        // onViewCreated runs before onStart, so the adapter already exists when the presenter's
        // BehaviorRelays replay the last list on bind.
        presenter.bind(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view?.findViewById<RecyclerView>(ViewIds.myTasksRecyclerView)!!.apply {
            adapter = MyTasksRecyclerAdapter(this@MyTaskListFragment::onItemTaskClicked)
            layoutManager = LinearLayoutManager(this.context)
        }
        // Any type other than "active", including the empty default, gets the closed-tasks
        // message.
        this.view?.findViewById<TextView>(ViewIds.emptyLayoutText)!!.text =
                getString(if (argumentTaskType == "active") R.string.my_task_list_no_active_tasks else R.string.my_task_list_no_closed_tasks)
    }

    /**
     * All four layouts are hidden first, so at most one is shown. A state value not matched below
     * leaves every layout hidden.
     */
    override fun setMyTasksState(state: Int) {
        view?.findViewById<View>(ViewIds.contentLayout)!!.gone()
        view?.findViewById<View>(ViewIds.emptyLayout)!!.gone()
        view?.findViewById<View>(ViewIds.loadingLayout)!!.gone()
        view?.findViewById<View>(ViewIds.dataNotFoundLayout)!!.gone()

        // 0 - content, 1 - empty, 2 - loading, 3 - nothing found for the query
        when (state) {
            MyTaskListView.STATE_MY_TASK_LIST_CONTENT -> view?.findViewById<View>(ViewIds.contentLayout)!!.visible()
            MyTaskListView.STATE_MY_TASK_LIST_EMPTY -> view?.findViewById<View>(ViewIds.emptyLayout)!!.visible()
            MyTaskListView.STATE_MY_TASK_LIST_LOADING -> view?.findViewById<View>(ViewIds.loadingLayout)!!.visible()
            MyTaskListView.STATE_MY_TASK_LIST_NOT_FOUND -> view?.findViewById<View>(ViewIds.dataNotFoundLayout)!!.visible()
        }
    }

    /**
     * The cast relies on the adapter set in onViewCreated.
     */
    override fun setTasks(tasks: List<TaskPresentationModel>) {
        (view?.findViewById<RecyclerView>(ViewIds.myTasksRecyclerView)!!.adapter as MyTasksRecyclerAdapter)
                .setTasks(tasks)
    }

    private fun onItemTaskClicked(task: TaskPresentationModel.Task) {
        presenter.onItemTaskClicked(task)
    }
}
