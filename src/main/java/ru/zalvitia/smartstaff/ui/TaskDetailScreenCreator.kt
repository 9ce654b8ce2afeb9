/*
 * Opens TaskDetailFragment for a document: create forwards documentId, holidayStart and isActive
 * to the three-argument newInstance, the overload TaskDetailScreenByUserIdCreator does not use;
 * the FragmentFactory is ignored.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.task_detail.TaskDetailFragment

internal class TaskDetailScreenCreator(
    private val documentId: String,
    private val holidayStart: String,
    private val isActive: Boolean
) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment {
        return TaskDetailFragment.newInstance(documentId, holidayStart, isActive)
    }
}
