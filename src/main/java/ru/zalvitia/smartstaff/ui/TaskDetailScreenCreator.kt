package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.u_2

import navigation.Creator

import ru.zalvitia.smartstaff.ui.task_detail.TaskDetailFragment

/**
 * Opens task detail by document id. holidayStart is forwarded as a raw string.
 */
internal class TaskDetailScreenCreator(
    private val documentId: String,
    private val holidayStart: String,
    private val isActive: Boolean
) : Creator<u_2, Fragment> {
    override fun create(it: u_2): Fragment {
        return TaskDetailFragment.newInstance(documentId, holidayStart, isActive)
    }
}
