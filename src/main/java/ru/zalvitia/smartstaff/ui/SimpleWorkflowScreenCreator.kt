package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.u_2

import navigation.Creator

import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.SimpleWorkflowFragment

/**
 * Each create call returns the workflow screen for the action captured at construction.
 */
internal class SimpleWorkflowScreenCreator(
    private val action: WorkflowActionPresentationModel
) : Creator<u_2, Fragment> {
    override fun create(it: u_2): Fragment {
        return SimpleWorkflowFragment.newInstance(action)
    }
}
