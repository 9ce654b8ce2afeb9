/*
 * Cicerone screen factory for TaskSuccessFragment; each create forwards the stored success data
 * and the optional extra Bundle, null included, to newInstance without touching the
 * FragmentFactory argument.
 */
package ru.zalvitia.smartstaff.ui

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.my_tasks.task_success.TaskSuccessFragment
import ru.zalvitia.smartstaff.ui.my_tasks.task_success.model.SuccessDataPresentationModel

internal class TaskSuccessScreenCreator(
    private val data: SuccessDataPresentationModel,
    private val extra: Bundle?
) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment {
        return TaskSuccessFragment.newInstance(data, extra)
    }
}
