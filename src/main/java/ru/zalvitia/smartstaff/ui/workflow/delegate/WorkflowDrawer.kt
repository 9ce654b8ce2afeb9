/*
 * Builds and updates the RecyclerView layout of a workflow form. renderForm puts a header adapter
 * and then a SectionAdapter into a ConcatAdapter on rvContent, and a separate footer adapter on
 * rvFooter. commitForm must run after renderForm, because it finds those adapters by position and
 * type and rewrites only the components whose ids it was given.
 */
package ru.zalvitia.smartstaff.ui.workflow.delegate

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CollapsingMotionBinding
import ru.zalvitia.smartstaff.ui.calculator.view.WorkflowView
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.sections.SectionAdapter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.NewUiComponent
import ru.zalvitia.smartstaff.ui.workflow.ui_components.NewUiComponentAdapter

object WorkflowDrawer {

    /**
     * Коммитит новые значения компонентов workflow
     *
     * Обновляет исключительно те компоненты, которые переданы
     */
    fun commitForm(
        uiComponents: List<NewUiComponent<*>>,
        isNeedToClearFocus: Boolean,
        workflowView: WorkflowView,
    ) {
        val binding = CollapsingMotionBinding.bind(workflowView)
        val rvContent = binding.rvContent

        // Before renderForm sets an adapter there is nothing to update, so the call does nothing.
        if (rvContent.adapter == null) return

        val uiComponentsIds = uiComponents.map { it.id }

        // Replaces each component whose id was passed with a deepCopy carrying the passed value
        // and isEnabled, and keeps the others; e.g. current [a, b, c] with passed [b] gives [a,
        // copy of b, c].
        val fInjectChangesToCurrentList = { currentList: List<NewUiComponent<*>> ->
            currentList.map { component ->
                if (uiComponentsIds.contains(component.id)) {
                    // If several passed components share an id, find takes the first one.
                    component.deepCopy(
                        value = uiComponents.find { it.id == component.id }?.value,
                        isEnabled = uiComponents.find { it.id == component.id }?.isEnabled ?: false,
                    )
                } else {
                    component
                }
            }
        }

        // Relies on renderForm's layout: the cast fails unless rvContent holds a ConcatAdapter,
        // and first throws if that adapter contains no SectionAdapter.
        val reducedAdapter = (rvContent.adapter as ConcatAdapter).adapters
            .filterIsInstance<SectionAdapter>().first()
        val currentList = reducedAdapter.currentList
        // В этом месте содержатся все изменения контента (в секции)
        currentList.mapIndexed { index, section -> section.components to index }.filter { (item, _) ->
            uiComponents.any {
                item.map { it.id }.contains(it.id)
            }
        }.forEach { (list, index) ->
            reducedAdapter.updateNewUiComponents(
                index,
                fInjectChangesToCurrentList(list),
            )
        }

        val footerAdapter = binding.rvFooter.adapter as NewUiComponentAdapter
        val footerList = footerAdapter.currentList.toList()
        // This holds whenever uiComponents is non-empty, so the footer is resubmitted even if none
        // of its ids match.
        if (uiComponents.any { uiComponentsIds.contains(it.id) }) {
            footerAdapter.submitList(
                fInjectChangesToCurrentList(footerList)
            )
        }

        // The header is the first adapter because renderForm builds the ConcatAdapter as the
        // header followed by the sections.
        val headerAdapter = (rvContent.adapter as ConcatAdapter).adapters
            .first() as NewUiComponentAdapter
        val headerList = headerAdapter.currentList.toList()
        if (uiComponents.any { uiComponentsIds.contains(it.id) }) {
            headerAdapter.submitList(
                fInjectChangesToCurrentList(headerList)
            )
        }

        if (isNeedToClearFocus) {
            rvContent.requestFocus()
        }
    }

    fun renderForm(
        workflowBinding: CollapsingMotionBinding,
        view: WorkflowView,
        form: WorkflowFormPresentationModel,
    ) {
        CollapsingMotionBinding.bind(view)

        val headerAdapter = NewUiComponentAdapter().apply {
            submitList(form.header)
        }
        // One NewUiComponentAdapter is made per body section. After the sections are submitted,
        // each section's components go to updateNewUiComponents under that section's index.
        val contentAdapters = form.body.map {
            NewUiComponentAdapter()
        }.let {
            SectionAdapter(it).apply {
                submitList(form.body)
                form.body.forEachIndexed { index, section ->
                    updateNewUiComponents(index, section.components)
                }
            }
        }
        val contentListAdapter = ConcatAdapter(headerAdapter, contentAdapters)
        workflowBinding.rvContent.apply {
            layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false,
            )
            adapter = contentListAdapter
        }

        workflowBinding.rvFooter.apply {
            layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false,
            )
            adapter = NewUiComponentAdapter().apply {
                // notifyFooterIsAttached is passed as the commit callback, so the view is told
                // only after the footer list is applied.
                submitList(form.footer) { view.notifyFooterIsAttached() }
            }
        }
    }

}
