/*
 * Supplies ViewPager2 with two task-list pages, active then completed, each keyed by a task-type
 * string. createFragment builds a new list fragment for the type at that position. getTaskType
 * maps a position back to its type for the host fragment. Both methods throw IllegalStateException
 * for any position outside the list.
 */
package ru.zalvitia.smartstaff.ui.my_tasks

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import ru.zalvitia.smartstaff.ui.my_tasks.tasklist.MyTaskListFragment

class MyTasksFragmentAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val pages: List<Pair<String, MyTaskListFragment>> = listOf(
        ACTIVE_HOLIDAY_TYPE to MyTaskListFragment.newInstance(ACTIVE_HOLIDAY_TYPE),
        COMPLETED_HOLIDAY_TYPE to MyTaskListFragment.newInstance(COMPLETED_HOLIDAY_TYPE)
    )

    /**
     * Always 2, the size of pages.
     */
    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment =
        pages.getOrNull(position)?.first?.let { MyTaskListFragment.newInstance(it) }
            ?: throw IllegalStateException("No fragment for position: $position")

    fun getTaskType(position: Int): String =
        pages.getOrNull(position)?.first
            ?: throw IllegalStateException("No task type for position: $position")

    companion object {
        const val ACTIVE_HOLIDAY_TYPE = "active"
        const val COMPLETED_HOLIDAY_TYPE = "completed"
    }
}
