/*
 * Base presenter for workflow screens: it loads workflow forms for incoming actions, keeps the
 * user's edits, and drives the view's form, footer and state rendering. Every action goes through
 * actionFlow. It is loaded by GET or POST through WorkflowInteractor, passed through the subclass
 * hook onCreateWorkflow, then stored in form, rendered and committed. Edits arrive through the
 * contract object made for each component and collect in changes. That map feeds both the POST
 * body and the footer enabled state. bind starts the view-side collectors, and onWorkflowReentered
 * resets the shared state so the next action starts from an empty form.
 */
package ru.zalvitia.smartstaff.ui.workflow

import android.util.Log
import ru.zalvitia.smartstaff.interactors.workflow.WorkflowInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.utils.workflow.WorkflowLogger
import app.mvp.BasePresenter
import ru.zalvitia.smartstaff.core.utils.getNonNullValue
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.api.model.workflow.EmployeeWorkflowValueObject
import ru.zalvitia.smartstaff.data.api.model.workflow.OrganizationWorkflowValueObject
import ru.zalvitia.smartstaff.ui.calculator.cards.CalculatorBaseCardView
import ru.zalvitia.smartstaff.ui.calculator.cards.catalog.shared.IWorkflowCatalogElement
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel.CalculatorActionMethod
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel.CalculatorActionType
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.catalog.WorkflowCatalogType
import ru.zalvitia.smartstaff.ui.workflow.ui_components.Button
import ru.zalvitia.smartstaff.ui.workflow.ui_components.ButtonNegativeColorSchemeText
import ru.zalvitia.smartstaff.ui.workflow.ui_components.DatePicker
import ru.zalvitia.smartstaff.ui.workflow.ui_components.HeaderNewUiComponent
import ru.zalvitia.smartstaff.ui.workflow.ui_components.InfoBanner
import ru.zalvitia.smartstaff.ui.workflow.ui_components.NewUiComponent
import ru.zalvitia.smartstaff.ui.workflow.ui_components.SingleSelectDate
import ru.zalvitia.smartstaff.ui.workflow.ui_components.SingleSelectEmployee
import ru.zalvitia.smartstaff.ui.workflow.ui_components.SingleSelectOrganization
import ru.zalvitia.smartstaff.ui.workflow.ui_components.Stage
import ru.zalvitia.smartstaff.ui.workflow.ui_components.TextField
import ru.zalvitia.smartstaff.ui.workflow.ui_components.TreeView
import ru.zalvitia.smartstaff.utils.workflow.WorkflowSegment

/**
 * Subclasses supply the entry action and may wrap the loaded form flow. Handlers that a view
 * triggers are open so a screen can change how clicks, focus and value changes are handled.
 */
@ExperimentalStdlibApi
abstract class WorkflowPresenter<T: WorkflowView> constructor(
    private val workflowSegment: WorkflowSegment,
) : BasePresenter<T>()  {

    val workflowInteractor = WorkflowInteractor()

    /**
     * Set back to true each time an action's workflow flow starts and when the workflow is
     * re-entered.
     */
    private var isInitialFormRendering = true

    /**
     * Latest loaded form. It is null before the first load and after re-entry, so the
     * filterNotNull consumers wait until a form exists.
     */
    val form = MutableStateFlow<WorkflowFormPresentationModel?>(null)
    val stateFlow = MutableStateFlow<WorkflowViewState?>(null)
    /**
     * Stays null until the first value change or a subclass sets it. Until then
     * collectFooterStateFlow emits nothing.
     */
    val isFooterEnabledStateFlow = MutableStateFlow<Boolean?>(null)
    /**
     * With replay = 1 the last action stays in replayCache, which reprocessAction reads to run the
     * same action again.
     */
    val actionFlow = MutableSharedFlow<WorkflowActionPresentationModel>(replay = 1)

    /**
     * Edited components keyed by component id, so a later edit replaces an earlier one for the
     * same id. Components the user never touched are not in the map.
     */
    val changes: MutableMap<String, NewUiComponent<*>> = HashMap()

    /**
     * The lazy initializer returns null. As shown, every workflowLogger?.run block is therefore
     * skipped and every != null check is false.
     */
    val workflowLogger: WorkflowLogger? by lazy(LazyThreadSafetyMode.NONE) { null }

    init {
        // flatMapConcat handles one action at a time, in arrival order; a new action waits until
        // the previous workflow flow completes. The catch is inside the lambda, so a failed
        // request is shown as an error and ends only that action, and later actions are still
        // collected.
        actionFlow.flatMapConcat { action ->
            val outerWorkflowFlow = when (action.method) {
                // A GET sends no edits. Any other method posts the filtered changes. For example,
                // changes {a: TextField, b: Button} posts only a.
                CalculatorActionMethod.GET -> workflowInteractor.workflowGet(action.url)
                else -> workflowInteractor.workflowPost(
                    action.url,
                    changes.filter(::submitElementsFilter),
                )
            }
            // Each flowOn applies to the operators above it. Loading, storing the form, joining its
            // components to this presenter and computing the footer state run on IO; renderForm and
            // commitForm run on Main.
            onCreateWorkflow(outerWorkflowFlow, action)
                .onStart { isInitialFormRendering = true }
                .onEach { result -> form.value = result }
                .onEach { result -> applyFormComponents(result) }.flowOn(Dispatchers.IO)
                .onEach { result -> view?.renderForm(result) }
                .onEach { commitForm() }.flowOn(Dispatchers.Main)
                .onEach { result -> updateViewState(result) }
                .catch { exception -> handleFormError(this, exception) }
        }.launchIn(dataScope)
    }

    abstract fun workflowEntryPoint()

    /**
     * Receives the raw load flow and the action that caused it. The returned flow is what gets
     * stored, rendered and committed.
     */
    abstract fun onCreateWorkflow(
        workflowFlow: Flow<WorkflowFormPresentationModel>,
        incomingAction: WorkflowActionPresentationModel,
    ): Flow<WorkflowFormPresentationModel>

    /**
     * Decides emptiness from the value: null gives false, "" gives false, "x" gives true. Any
     * non-String value, even a default one, counts as filled.
     */
    private fun checkNotEmptyValue(iComponent: NewUiComponent<*>): Boolean = with(iComponent) {
        when (value) {
            null -> false
            is String -> value?.toString()?.isNotEmpty() ?: false
            else -> true
        }
    }

    /**
     * Sends every component edited so far to the view, not only the latest one. clearFocus
     * defaults to false.
     */
    internal fun commitForm(
        clearFocus: Boolean = false,
    ) {
        view?.commitForm(affectedUiComponents, clearFocus)
    }

    /**
     * Keeps only components whose values belong in a submission. Buttons, tree views, info banners
     * and stages map to null and are dropped.
     */
    private fun submitElementsFilter(field: Map.Entry<String, NewUiComponent<*>>) = with(field.value) {
        when(this) {
            is Button, is ButtonNegativeColorSchemeText,
            is TreeView, is InfoBanner, is Stage -> null
            else -> this
        } != null
    }

    /**
     * Requires form to be loaded. A required component counts as filled only when changes holds a
     * non-empty value for its id, so values prefilled in the form alone do not count. Example:
     * required a and b with changes a="x", b="" gives false.
     */
    fun calculateFooterEnabledState(): Boolean {
        val form = form.getNonNullValue() // форма точно уже будет готова
        // Each iComponent is cast to NewUiComponent, so any element of another type throws
        // ClassCastException here.
        val required = form.iComponents
            .filter { (it as NewUiComponent<*>).isRequired }
            .takeIf { it.isNotEmpty() }
            ?: return true // нет обязательных полей
        val allRequired = required.all { requiredIComponent ->
            val requiredId = (requiredIComponent as NewUiComponent<*>).id
            val changedIComponent = changes.takeIf { requiredId in it }
                ?.get(requiredId)
            val notEmpty = changedIComponent?.let { checkNotEmptyValue(it) } ?: false
            notEmpty
        }
        return allRequired
    }

    /**
     * combine emits only after both flows are non-null. It then re-emits when either changes, so a
     * newly loaded form re-sends the current footer state.
     */
    open suspend fun collectFooterStateFlow() {
        combine(
            isFooterEnabledStateFlow.filterNotNull(),
            form.filterNotNull(),
        ) { isEnabled, _ -> isEnabled }
            .flowOn(Dispatchers.IO)
            .collect { isEnabled -> view?.onFooterStateChanged(isEnabled = isEnabled) }
    }

    /**
     * An exception from renderViewState is logged by catch, and that also ends this collection
     * until the next bind.
     */
    open suspend fun collectViewStateFlow() {
        stateFlow.filterNotNull()
            .onEach { state -> view?.renderViewState(state) }
            .flowOn(Dispatchers.Main)
            .catch { exception -> logError(throwable = exception) }
            .flowOn(Dispatchers.IO)
            .collect()
    }

    /**
     * run is a plain scope function, so a form that is already loaded is rendered right away on
     * the calling thread. A re-bound view therefore shows it before any new load. The two
     * collectors then run in viewScope.
     */
    override fun bind(view: T) {
        super.bind(view)
        viewScope.run {
            form.value?.let { this@WorkflowPresenter.view?.renderForm(it) }
            launch { collectFooterStateFlow() }
            launch { collectViewStateFlow() }
        }
    }

    open fun onUiComponentClicked(newUiComponent: NewUiComponent<*>) {
        if (workflowLogger != null) throw NullPointerException()
    }

    open fun onUiComponentFocusChanged(uiComponent: NewUiComponent<*>, isFocused: Boolean) {
        if (workflowLogger != null) throw NullPointerException()
    }

    /**
     * Dispatches by action type in dataScope. SUBMIT is queued into actionFlow behind any action
     * still running. GET_CATALOG picks the catalog from the component type and throws
     * IllegalArgumentException for any other component. Other action types are ignored.
     */
    open fun onUiComponentClickProvokedAction(
        uiComponent: NewUiComponent<*>,
        action: WorkflowActionPresentationModel,
    ) {
        dataScope.launch {
            workflowLogger?.run {
                Log.i(null, "ACTION PROVOKED BY UI COMPONENT CLICK :::::::: $action")
            }
            when(action.type) {
                CalculatorActionType.SUBMIT -> actionFlow.emit(action)
                CalculatorActionType.TRANSITION_WORKFLOW -> view?.startWorkflow(action)
                CalculatorActionType.GET_CATALOG -> {
                    when(uiComponent) {
                        is SingleSelectEmployee -> WorkflowCatalogType.EMPLOYEE
                        is SingleSelectOrganization -> WorkflowCatalogType.ORGANIZATION
                        else -> throw IllegalArgumentException()
                    }.let { catalogType -> viewScope.launch { view?.startCatalogAction(action, catalogType) } }
                }
                else -> Unit
            }
        }
    }

    /**
     * The header overload only logs, and only when workflowLogger is non-null.
     */
    open fun onUiComponentClickProvokedAction(
        uiComponent: HeaderNewUiComponent<*>,
        action: WorkflowActionPresentationModel,
    ) {
        workflowLogger?.run {
            Log.i(null, "ACTION PROVOKED BY UI COMPONENT CLICK :::::::: $action")
        }
    }

    /**
     * Waits for a non-null form and finds its first single-select component of the matching kind.
     * It copies that component with the chosen element and records it like a user edit. take(1)
     * stops after the first success. A form without such a component is skipped and the flow keeps
     * waiting for later forms. Other element types are ignored.
     */
    open fun onCatalogElementSelected(catalogElement: IWorkflowCatalogElement) {
        when (catalogElement) {
            is OrganizationWorkflowValueObject -> form.filterNotNull()
                .mapNotNull { workflowForm ->
                    (workflowForm.iComponents.firstOrNull { it is SingleSelectOrganization } as? NewUiComponent<*>)
                        ?.deepCopy(catalogElement)
                        ?.also { onUiComponentValueChanged(it) }
                }
                .catch { exception -> logError(throwable = exception) }
                .take(1)
                .launchIn(dataScope)
            is EmployeeWorkflowValueObject -> form.filterNotNull()
                .mapNotNull { workflowForm ->
                    (workflowForm.iComponents.firstOrNull { it is SingleSelectEmployee } as? NewUiComponent<*>)
                        ?.deepCopy(catalogElement)
                        ?.also { onUiComponentValueChanged(it) }
                }
                .catch { exception -> logError(throwable = exception) }
                .take(1)
                .launchIn(dataScope)
        }
    }

    open fun isFormEmpty(form: WorkflowFormPresentationModel): Boolean =
        form.iSize == 0

    /**
     * Records the edit, then recalculates the footer. Text and date inputs are not committed right
     * away; they reach the view on the next commitForm. On a CalculatorBaseCardView only TextField
     * is deferred, so date selectors are committed at once there.
     */
    open fun onUiComponentValueChanged(uiComponent: NewUiComponent<*>) {
        if (workflowLogger != null) throw NullPointerException()
        changes[uiComponent.id] = uiComponent
        isFooterEnabledStateFlow.value = calculateFooterEnabledState()
        when (view) {
            is CalculatorBaseCardView -> {
                when (uiComponent) {
                    is TextField -> {}
                    else -> viewScope.launch { commitForm() }
                }
            }
            else -> {
                when (uiComponent) {
                    is SingleSelectDate,
                    is TextField,
                    is DatePicker -> {}
                    else -> viewScope.launch { commitForm() }
                }
            }
        }
    }

    /**
     * Clears form, view state, footer state and edits in dataScope. The actionFlow replay cache is
     * not cleared, so reprocessAction can still repeat the last action.
     */
    open fun onWorkflowReentered() {
        dataScope.launch {
            form.emit(null)
            stateFlow.emit(null)
            isFooterEnabledStateFlow.emit(null)
            changes.clear()
            isInitialFormRendering = true
        }
    }

    /**
     * Needs at least one emitted action. With an empty replayCache, last() throws
     * NoSuchElementException inside the coroutine.
     */
    fun reprocessAction() {
        dataScope.launch {
            actionFlow.emit(actionFlow.replayCache.last())
        }
    }

    /**
     * Builds the callback object a component uses to reach this presenter. A produced value is
     * reported as a deepCopy of the component holding that value. Clicks and actions are forwarded
     * only while the component isEnabled. Header actions are forwarded without that check.
     */
    fun createContractBetweenUiComponentAndWorkflow(uiComponent: NewUiComponent<*>) =
        object : NewUiComponent.IWorkflowContract<Any> {
            override fun onValueProduced(value: Any?) {
                onUiComponentValueChanged(
                    uiComponent = uiComponent.deepCopy(value)
                )
            }
            override fun onFocusChanged(isFocused: Boolean) {
                onUiComponentFocusChanged(uiComponent = uiComponent, isFocused = isFocused)
            }
            override fun onClicked() {
                if (uiComponent.isEnabled) onUiComponentClicked(uiComponent)
            }
            override fun onActionProduced(uiComponent: NewUiComponent<*>, action: WorkflowActionPresentationModel) {
                if (uiComponent.isEnabled) onUiComponentClickProvokedAction(
                    uiComponent = uiComponent,
                    action = action,
                )
            }
            override fun onActionProduced(
                uiComponent: HeaderNewUiComponent<*>,
                action: WorkflowActionPresentationModel,
            ) = onUiComponentClickProvokedAction(uiComponent, action)
        }

    /**
     * Snapshot of the edited components. Its order follows HashMap iteration, not form order.
     */
    val affectedUiComponents: List<NewUiComponent<*>> get() = changes.values.toList()
}
