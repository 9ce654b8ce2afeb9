package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.u_2

import navigation.Creator

import ru.zalvitia.smartstaff.ui.calculator.cards.catalog.WorkflowCatalogFragment
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.catalog.WorkflowCatalogType

/**
 * The argument order action, title, type must match WorkflowCatalogFragment.newInstance. All three
 * are forwarded unchanged.
 */
internal class WorkflowCatalogScreenCreator(
    private val action: WorkflowActionPresentationModel,
    private val title: String,
    private val type: WorkflowCatalogType
) : Creator<u_2, Fragment> {
    override fun create(it: u_2): Fragment {
        return WorkflowCatalogFragment.newInstance(action, title, type)
    }
}
