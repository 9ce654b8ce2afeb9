package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.u_2

import navigation.Creator

import ru.zalvitia.smartstaff.ui.task_detail.TaskDetailFragment

/**
 * Builds the same fragment as TaskDetailScreenCreator, but from a user id through another
 * newInstance overload.
 */
internal class TaskDetailScreenByUserIdCreator(
    private val userId: String,
    private val isNextHoliday: Boolean,
) : Creator<u_2, Fragment> {
    override fun create(it: u_2): Fragment {
        return TaskDetailFragment.newInstance(userId, isNextHoliday)
    }
}
