/*
 * Cicerone screen factory that opens SimpleWorkflowFragment for one workflow action; create
 * ignores the FragmentFactory and calls newInstance with the stored action each time.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.SimpleWorkflowFragment

internal class SimpleWorkflowScreenCreator(
    private val action: WorkflowActionPresentationModel
) : Creator<FragmentFactory, Fragment> {
    override fun create(argument: FragmentFactory): Fragment {
        return SimpleWorkflowFragment.newInstance(action)
    }
}
