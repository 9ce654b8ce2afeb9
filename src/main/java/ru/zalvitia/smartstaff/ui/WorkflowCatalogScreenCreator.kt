/*
 * Cicerone screen factory that opens WorkflowCatalogFragment for a workflow action, with a title
 * and a WorkflowCatalogType chosen by the caller.
 */
package ru.zalvitia.smartstaff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.github.terrakok.cicerone.androidx.Creator

import ru.zalvitia.smartstaff.ui.calculator.cards.catalog.WorkflowCatalogFragment
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.catalog.WorkflowCatalogType

internal class WorkflowCatalogScreenCreator(
    private val action: WorkflowActionPresentationModel,
    private val title: String,
    private val type: WorkflowCatalogType
) : Creator<FragmentFactory, Fragment> {
    /**
     * Forwards action, title and type in that order to newInstance; the FragmentFactory argument
     * is not used to build the fragment.
     */
    override fun create(argument: FragmentFactory): Fragment {
        return WorkflowCatalogFragment.newInstance(action, title, type)
    }
}
