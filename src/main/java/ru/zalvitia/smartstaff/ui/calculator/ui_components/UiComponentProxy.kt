/*
 * Keeps a workflow view's three vertical lists (header, content body and footer) in step with a
 * calculator form, and lets callers look up or refresh single UI components by id. attach installs
 * the layout managers and adapters, gives all three one shared set of click, text and focus
 * callbacks, and then hides the keyboard. updateUiComponent finds each adapter again, updates
 * matching items in place and gets them redrawn. getUiComponentById searches the three adapters
 * together. The proxy keeps no copy of the items; the adapters inside the view own them.
 */
package ru.zalvitia.smartstaff.ui.calculator.ui_components

import android.content.Context
import android.util.Log
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.ExperimentalStdlibApi
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.KeyboardUtils
import ru.zalvitia.smartstaff.data.api.model.calculator.Componentable
import ru.zalvitia.smartstaff.ui.calculator.adapters.BaseUiComponentAdapter
import ru.zalvitia.smartstaff.ui.calculator.adapters.FullUiComponentAdapter
import ru.zalvitia.smartstaff.ui.calculator.adapters.UiComponentAdapter
import ru.zalvitia.smartstaff.ui.calculator.model.CalculatorActionPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.ui_components.model.BaseCalculatorUiComponent
import ru.zalvitia.smartstaff.ui.calculator.view.WorkflowView
import ru.zalvitia.smartstaff.ui.calculator.workflow.model.CalculatorWorkflowFormPresentationModel
import ru.zalvitia.smartstaff.utils.workflow.UiComponentWithSuchIdNotExists
import ru.zalvitia.smartstaff.utils.workflow.WorkflowSegment

/**
 * Works on RecyclerViews looked up by id inside the given WorkflowView, so attach and
 * getUiComponentById expect rvHeader, rvContent and rvFooter to exist there.
 */
@ExperimentalStdlibApi
class UiComponentProxy(private val view: WorkflowView, private val segment: WorkflowSegment) {

    /**
     * The view's context, used only to build the layout managers in attach.
     */
    private val context: Context = view.context

    /**
     * Hides the soft keyboard for the view and drops focus from it and its direct children.
     */
    private fun clearFocus() {
        KeyboardUtils.hideKeyboard(view)
        view.clearFocus()

        // Clear focus on every child view of the workflow view as well
        for (child in view.children) {
            (child as View).clearFocus()
        }
    }

    /**
     * Joins the footer, content and header adapters with plus into one Componentable, in that
     * order. Each adapter is cast unchecked, so a missing list, a missing adapter or one not
     * derived from BaseUiComponentAdapter makes this throw.
     */
    private fun getCurrentComponentable(): Componentable = view.findViewById<RecyclerView>(R.id.rvFooter).adapter
        .run { this as BaseUiComponentAdapter<*, *> }
        .plus(view.findViewById<RecyclerView>(R.id.rvContent).adapter
            .run { this as BaseUiComponentAdapter<*, *> })
        .plus(view.findViewById<RecyclerView>(R.id.rvHeader).adapter
            .run { this as BaseUiComponentAdapter<*, *> })

    /**
     * Returns the first component in the combined iComponents whose id matches. With no match it
     * throws UiComponentWithSuchIdNotExists instead of returning null.
     */
    fun getUiComponentById(id: String): BaseCalculatorUiComponent = getCurrentComponentable()
        .iComponents
        .find { it.id == id }
        ?: throw UiComponentWithSuchIdNotExists(id)

    /**
     * Copies new state into every body item's inner components and its header whose id appears in
     * uiComponents, and reports whether anything matched.
     */
    private fun updateUiComponentInFullUiComponentAdapter(
        uiComponents: Array<BaseCalculatorUiComponent>,
        adapter: FullUiComponentAdapter
    ): Boolean {
        // The array is a new container holding the same item objects, so the update calls below
        // change the adapter's items directly.
        val currentList = adapter.currentList.toTypedArray()

        var isUpdated = false
        // Logs the type and value of every inner component before the update, for comparison with
        // the log after it.
        Log.i(
            "ID634",
            "Before: " + currentList.map { it.iComponents }
                .flatMap { it }
                .map { "${it.type} -- ${it.value}" }
        )
        // For example, if uiComponents holds a component with id "a" and a body item has two inner
        // components, one with id "a", only that one is updated from it and isUpdated becomes
        // true.
        currentList.forEach { calculatorFullUiComponent ->
            calculatorFullUiComponent
                .components.filter { component ->
                    uiComponents.map { it.id }
                        .contains(component.id)
                }
                .forEach { component ->
                    component.update(uiComponents.find { it.id == component.id }!!)
                    isUpdated = true
                }

            // The header component is not among components, so it is matched separately by the
            // same id rule.
            if (uiComponents.map { it.id }
                    .contains(calculatorFullUiComponent.headerComponent.id)) {
                calculatorFullUiComponent.headerComponent.update(
                    uiComponents.find { it.id == calculatorFullUiComponent.headerComponent.id }!!
                )
                isUpdated = true
            }
        }
        Log.i(
            "ID634",
            "After: " + currentList.map { it.iComponents }
                .flatMap { it }
                .map { "${it.type} -- ${it.value}" }
        )

        if (isUpdated) {
            // The items were changed in place, so a new adapter with the same four callbacks is
            // built on the same objects and set on rvContent, which makes the RecyclerView bind
            // every row again.
            val rvContent = view.findViewById<RecyclerView>(R.id.rvContent)
            val fullUiComponentAdapter = FullUiComponentAdapter(
                adapter.onAction,
                adapter.onUiComponentClicked,
                adapter.onUiComponentTextChanged,
                adapter.onUiComponentFocusChanged
            )
            fullUiComponentAdapter.submitList(currentList.toList())
            rvContent.adapter = fullUiComponentAdapter
        }

        return isUpdated
    }

    /**
     * Same in-place update for a flat adapter: every item whose id is in uiComponents takes the
     * new state from the element with that id.
     */
    private fun updateUiComponentInUiComponentAdapter(
        uiComponents: Array<BaseCalculatorUiComponent>,
        adapter: UiComponentAdapter
    ): Boolean {
        var isAdapterChanged = false
        val currentList = adapter.currentList.toTypedArray()
        currentList
            .forEach { calculatorUiComponent ->
                if (uiComponents.map { it.id }
                        .contains(calculatorUiComponent.id)) {
                    calculatorUiComponent.update(uiComponents.find { calculatorUiComponent.id == it.id }!!)
                    isAdapterChanged = true
                }
            }

        if (isAdapterChanged) {
            // A fresh list of the same objects is submitted only when something matched; redrawing
            // is left to the caller's notifyDataSetChanged.
            adapter.submitList(currentList.toList())
        }
        return isAdapterChanged
    }

    /**
     * Returns early, with no focus change and no update, if any of the three lists is missing or
     * holds another adapter type. For example, with "a" in the footer and "b" in the body, the
     * footer and body checks return true and are redrawn, while the header is left alone.
     */
    fun updateUiComponent(uiComponents: Array<BaseCalculatorUiComponent>, isNeedToClearFocus: Boolean) {
        val footerUiComponentAdapter = run {
            (view.findViewById<RecyclerView>(R.id.rvFooter)
                ?.adapter as? UiComponentAdapter)
                ?: return
        }
        val headerUiComponentAdapter = run {
            (view.findViewById<RecyclerView>(R.id.rvHeader)
                ?.adapter as? UiComponentAdapter)
                ?: return
        }
        val bodyFullUiComponentAdapter = run {
            (view.findViewById<RecyclerView>(R.id.rvContent)
                ?.adapter as? FullUiComponentAdapter)
                ?: return
        }

        if (isNeedToClearFocus) {
            clearFocus()
        }
        // notifyDataSetChanged rebinds all rows, because the changed items are the same objects
        // the adapter already holds.
        if (updateUiComponentInUiComponentAdapter(uiComponents, footerUiComponentAdapter)) {
            footerUiComponentAdapter.notifyDataSetChanged()
        }
        if (updateUiComponentInUiComponentAdapter(uiComponents, headerUiComponentAdapter)) {
            headerUiComponentAdapter.notifyDataSetChanged()
        }
        if (updateUiComponentInFullUiComponentAdapter(uiComponents, bodyFullUiComponentAdapter)) {
            bodyFullUiComponentAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Sets up the lists in the order header, content, footer, each with a vertical
     * LinearLayoutManager and an adapter sharing the four optional callbacks; null callbacks are
     * passed on as they are.
     */
    fun attach(
        form: CalculatorWorkflowFormPresentationModel,
        onUiComponentClickProvokesAction: ((CalculatorActionPresentationModel) -> Unit)? = null,
        onUiComponentClick: ((BaseCalculatorUiComponent.CalculatorUiComponent) -> Unit)? = null,
        onUiComponentTextChanged: ((BaseCalculatorUiComponent.CalculatorUiComponent, String) -> Unit)? = null,
        onUiComponentFocusChanged: ((BaseCalculatorUiComponent.CalculatorUiComponent, Boolean) -> Unit)? = null
    ) {
        val rvHeader = view.findViewById<RecyclerView>(R.id.rvHeader)
        rvHeader.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvHeader.adapter = UiComponentAdapter(
            onUiComponentClickProvokesAction,
            onUiComponentClick,
            onUiComponentTextChanged,
            onUiComponentFocusChanged
        ).apply { submitList(form.header) }

        val rvContent = view.findViewById<RecyclerView>(R.id.rvContent)
        rvContent.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvContent.adapter = FullUiComponentAdapter(
            onUiComponentClickProvokesAction,
            onUiComponentClick,
            onUiComponentTextChanged,
            onUiComponentFocusChanged
        ).apply { submitList(form.body) }

        val rvFooter = view.findViewById<RecyclerView>(R.id.rvFooter)
        rvFooter.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvFooter.adapter = UiComponentAdapter(
            onUiComponentClickProvokesAction,
            onUiComponentClick,
            onUiComponentTextChanged,
            onUiComponentFocusChanged
        ).apply {
            // The view is told the footer is attached from the callback passed with the footer
            // list, not right after this call.
            submitList(form.footer) {
                view.notifyFooterIsAttached()
            }
        }

        // Focus is cleared and the keyboard hidden once all three adapters are set, so the newly
        // shown form starts with nothing focused.
        clearFocus()
    }
}
