/*
 * Hosts a two-page tabbed screen for active and completed tasks, with a search field in the
 * toolbar. Swiping or tapping a tab changes the ViewPager2 page, and the new page's task type is
 * passed to the presenter. Search text from the SearchView also goes to the presenter. Child list
 * pages get their filtered query stream through provideTaskQuery. The presenter is bound in
 * onResume and unbound in onPause, so it reaches this view only while the fragment is resumed.
 */
package ru.zalvitia.smartstaff.ui.my_tasks

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.messaging.MessagingAnalytics

import io.reactivex.Observable

import core.app.shared.view.touch.SearchFocusTouchCallback
import core.app.shared.listeners.PageChangeListener
import core.app.shared.listeners.QueryTextListener

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.customview.intercept_clickable_layout.TouchConstraintLayout
import ru.zalvitia.smartstaff.ui.common.BaseFragment
import ru.zalvitia.smartstaff.ui.common.IPresenter
import ru.zalvitia.smartstaff.ui.common.IView
import ru.zalvitia.smartstaff.ui.my_tasks.tasklist.TaskQueryProvider
import ru.zalvitia.smartstaff.utils.extensions.setBackNavigation

class MyTasksFragment : BaseFragment(contentLayoutId = R.layout.fragment_my_tasks), MyTasksView, TaskQueryProvider {

    companion object {
        fun newInstance() = MyTasksFragment()
    }

    /**
     * Lazy because getString needs an attached context. The order must match the adapter's page
     * order (active, then completed), since TabLayoutMediator looks titles up by page position.
     */
    private val tabTitles by lazy {
        arrayOf(
            getString(R.string.my_tasks_active),
            getString(R.string.my_tasks_completed)
        )
    }

    override lateinit var presenter: MyTasksPresenter
    private lateinit var viewPagerAdapter: MyTasksFragmentAdapter

    /**
     * Creates the presenter only on the first call; later calls keep the same instance and its
     * query state.
     */
    override fun attachPresenter() {
        if (!::presenter.isInitialized) presenter = MyTasksPresenter()
    }


    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(R.id.myTasksToolbar)
        setBackNavigation(toolbar, true)

        viewPagerAdapter = MyTasksFragmentAdapter(this)

        val viewPager = requireView().findViewById<ViewPager2>(R.id.viewPager)
        viewPager.adapter = viewPagerAdapter
        // Converts the page position to a task type through the adapter, which throws for any
        // position other than 0 or 1.
        val pageChangeListener = PageChangeListener {
            presenter.setTaskType(viewPagerAdapter.getTaskType(it))
        }
        viewPager.registerOnPageChangeCallback(pageChangeListener)

        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)

        // Attached only after viewPager.adapter is set, because TabLayoutMediator refuses to
        // attach to a ViewPager2 that has no adapter.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }

    override fun createOptionsMenu(): Menu =
        requireView().findViewById<Toolbar>(R.id.myTasksToolbar).run {
            // Cleared before inflating so that repeated calls do not stack duplicate menu items.
            menu.clear()
            inflateMenu(R.menu.my_tasks)
            // Every menu item click is reported as handled
            MessagingAnalytics.G2(this, 0L, { _: MenuItem -> true }, 1)
            with(this@MyTasksFragment) {
                val searchView = MessagingAnalytics.y0(requireContext(), resources, menu)
                // Each query callback is passed to presenter.searchTasks, which pushes the text to
                // whichever list page is current.
                searchView.setOnQueryTextListener(QueryTextListener(presenter::searchTasks))
                searchView.setOnFocusChangeListener { view, hasFocus ->
                    if (!hasFocus) MessagingAnalytics.u1(view)
                }
                // Touches on the root layout are routed through a SearchFocusTouchCallback that
                // holds this search view.
                setSearchViewFocusListener(searchView)
            }
            // Returns the toolbar's own menu, not a copy.
            menu
        }

    /**
     * Called by child list pages with their own task type; the presenter's filter decides which
     * page receives each query.
     */
    override fun provideTaskQuery(taskType: String): Observable<String> =
        presenter.provideTaskQuery(taskType)

    private fun setSearchViewFocusListener(searchView: SearchView) {
        requireView().findViewById<TouchConstraintLayout>(R.id.myTasksRootLayout)
            .setTouchCallback(SearchFocusTouchCallback(searchView))
    }
}
