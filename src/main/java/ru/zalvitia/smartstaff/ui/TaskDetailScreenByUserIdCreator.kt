/*
 * Opens TaskDetailFragment by user id: create passes userId and isNextHoliday to the two-argument
 * newInstance, unlike TaskDetailScreenCreator, which uses the three-argument form.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.task_detail.TaskDetailFragment

internal class TaskDetailScreenByUserIdCreator(
    private val userId: String,
    private val isNextHoliday: Boolean,
) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment {
        return TaskDetailFragment.newInstance(userId, isNextHoliday)
    }
}
