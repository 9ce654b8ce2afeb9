/*
 * Drives a calculator card-creation workflow form, exposing its date bounds and picked date to a
 * date picker and its salary component to a salary screen. Each loaded form model passes through
 * onCreateWorkflow, which reads the date component's min and max bounds and picked date into state
 * flows. When no form exists yet, it also writes a default date built from the incoming month and
 * year. Date and salary picks go back to the base presenter as modified component copies. A submit
 * action goes into a replaying shared flow that the init pipeline sends to the interactor, and the
 * outcome becomes a message that the bound view shows along with the affected month.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.card_creation

import java.util.Calendar
import java.util.Date

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

import retrofit2.HttpException

import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.formatDateTime
import ru.zalvitia.smartstaff.core.utils.getMonth
import ru.zalvitia.smartstaff.core.utils.getNonNullValue
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.parseDateTime
import ru.zalvitia.smartstaff.interactors.calculator.CalculatorCardCreationInteractor
import ru.zalvitia.smartstaff.ui.calculator.cards.DatePickerConnector
import ru.zalvitia.smartstaff.ui.calculator.cards.SalaryConnector
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.WorkflowPresenter
import ru.zalvitia.smartstaff.ui.workflow.WorkflowViewState
import ru.zalvitia.smartstaff.ui.workflow.ui_components.NewUiComponent
import ru.zalvitia.smartstaff.ui.workflow.ui_components.SingleSelectDate
import ru.zalvitia.smartstaff.ui.workflow.ui_components.SingleSelectSalary
import ru.zalvitia.smartstaff.utils.workflow.WorkflowSegment
import ru.zalvitia.smartstaff.ui.calculator.cards.salary.CalculatorSalaryFragment.Companion.GROSS_COEFFICIENT

/**
 * incomingDate is (month, year), and the month is compared with Calendar.MONTH, so it uses
 * Calendar's zero-based numbering.
 */
class CalculatorCardCreationPresenter(
    private val action: WorkflowActionPresentationModel,
    private val incomingDate: Pair<Int, Int>
) : WorkflowPresenter<CalculatorCardCreationView>(
    WorkflowSegment.CALCULATOR_CARD_CREATION
),
    DatePickerConnector, SalaryConnector {

    private val calculatorCardCreationInteractor = CalculatorCardCreationInteractor()

    /**
     * Holds a message from the interactor that the submit pipeline reads after a failed submit and
     * then clears.
     */
    internal val submitCardErrorMessageFromDomainFlow =
        calculatorCardCreationInteractor.submitError

    /**
     * Stays null until a model supplies a bound, and becomes null again whenever the bound is
     * absent or fails to parse, because runCatching swallows the failure.
     */
    private val minDateFlow = MutableStateFlow<Date?>(null)

    private val maxDateFlow = MutableStateFlow<Date?>(null)

    private val currentlyPickedDateFlow = MutableStateFlow<Date?>(null)

    /**
     * These connector getters read the flows' current values, so they return null before the first
     * model is processed and after onWorkflowReentered clears them.
     */
    override val iCurrentlyPickedDate: Date?
        get() = currentlyPickedDateFlow.value

    override val iMaxDate: Date?
        get() = maxDateFlow.value

    override val iMinDate: Date?
        get() = minDateFlow.value

    override fun onCreateWorkflow(
        workflowFlow: Flow<WorkflowFormPresentationModel>,
        incomingAction: WorkflowActionPresentationModel
    ): Flow<WorkflowFormPresentationModel> =
        workflowFlow.onEach { model ->
            val dateComponent =
                model.iComponents.firstOrNull { it is SingleSelectDate } as SingleSelectDate

            minDateFlow.value = runCatching {
                dateComponent.formatter?.minValue?.let { parseDateTime(it) }
            }.getOrNull()

            maxDateFlow.value = runCatching {
                dateComponent.formatter?.maxValue?.let { parseDateTime(it) }
            }.getOrNull()

            // An existing form keeps the date stored in its component, and only a first load
            // computes a default.
            val currentlyPickedDate = if (form.value != null) {
                runCatching {
                    dateComponent.value?.let { str ->
                        // Dates without a time part are taken as midnight
                        val srcStr = if (str.contains(
                                'T'
                            )
                        ) str else "${str}T00:00:00"
                        srcStr.let { parseDateTime(it) }
                    }
                }.getOrNull()
            } else {
                // If the incoming month or year differs from now, the default is day 1 of that
                // month. Setting the day to 1 before changing the month stops a lenient Calendar
                // from rolling over, for example from day 31 into a month with 30 days.
                val actualDate = if (incomingDate.first != Calendar.getInstance()
                        .get(Calendar.MONTH) ||
                    incomingDate.second != Calendar.getInstance().get(Calendar.YEAR)
                ) {
                    Calendar.getInstance().run {
                        set(Calendar.DAY_OF_MONTH, 1)
                        set(Calendar.MONTH, incomingDate.first)
                        set(Calendar.YEAR, incomingDate.second)
                        time
                    }
                } else {
                    // Inside the current month, the default is the present instant.
                    Calendar.getInstance().time
                }
                // Writes the default into the first body section's date component so the form
                // carries it, and that section must hold a SingleSelectDate for the cast to
                // succeed.
                val firstAvailableDateComponent =
                    model.body.firstOrNull()?.components?.firstOrNull { it is SingleSelectDate }

                (firstAvailableDateComponent as SingleSelectDate).value = actualDate.formatDateTime()
                actualDate
            }
            // On the existing-form path, a missing or unparseable value sets the picked date to
            // null.
            currentlyPickedDateFlow.value = currentlyPickedDate
        }.flowOn(Dispatchers.Default)

    /**
     * Formats the chosen date and records it through the base presenter as a copy of the form's
     * date component.
     */
    override fun onDateSelected(date: Date) {
        val component = form.getNonNullValue().iComponents.firstOrNull { it is SingleSelectDate }!! as SingleSelectDate

        onUiComponentValueChanged(
            component.deepCopy(
                value = date.formatDateTime()
            )
        )
    }

    /**
     * The submitted salary is stored as a Double, and when isNeedToDecrease is set it is divided
     * by GROSS_COEFFICIENT, so an input of 1000 becomes 1000 / GROSS_COEFFICIENT.
     */
    override fun onSalarySubmitted(salary: Int, isNeedToDecrease: Boolean) {
        val component =
            form.getNonNullValue().iComponents.firstOrNull { it is SingleSelectSalary }!! as SingleSelectSalary

        val salaryComponent = component.deepCopy(value = salary.toDouble())
        var modifiedComponent: NewUiComponent<*> = salaryComponent

        if (isNeedToDecrease) {
            modifiedComponent = salaryComponent.deepCopy(value = salaryComponent.value!! / GROSS_COEFFICIENT)
        }

        onUiComponentValueChanged(modifiedComponent)
    }

    override fun onUiComponentClickProvokedAction(
        uiComponent: NewUiComponent<*>,
        action: WorkflowActionPresentationModel
    ) {
        // The base handler runs first, and only SUBMIT_CARD actions additionally start a card
        // submit.
        super.onUiComponentClickProvokedAction(uiComponent, action)

        when (action.type) {
            WorkflowActionPresentationModel.CalculatorActionType.SUBMIT_CARD -> {
                dataScope.launch {
                    // The flag is set before the action is emitted. The submit pipeline clears it
                    // only when the submit ends without an error that is shown as an error state.
                    isSubmittingCardHappens = true
                    submitCardActionFlow.emit(action)
                }
            }
            else -> {}
        }
    }

    override fun onUiComponentClicked(uiComponent: NewUiComponent<*>) {
        super.onUiComponentClicked(uiComponent)

        when (uiComponent) {
            is SingleSelectDate -> view?.openPickDateDialog()
            is SingleSelectSalary -> view?.openSalaryFragment()
            else -> {}
        }
    }

    /**
     * Clearing the dates makes the submit message wait for dates from the reloaded form.
     */
    override fun onWorkflowReentered() {
        super.onWorkflowReentered()
        // While these are null, collectSubmitCardMessageFlow suspends on filterNotNull().first()
        // until the reloaded form provides a picked date.
        dataScope.launch {
            minDateFlow.emit(null)
            maxDateFlow.emit(null)
            currentlyPickedDateFlow.emit(null)
        }
    }

    /**
     * A replay of 1 keeps the last submit action for resubmitCard, and if no submit has happened
     * yet replayCache is empty and last() throws.
     */
    private val submitCardActionFlow =
        MutableSharedFlow<WorkflowActionPresentationModel>(1)

    /**
     * This flow has no replay, so a message emitted while nothing collects it is dropped.
     */
    private val submitCardMessageFlow =
        MutableSharedFlow<Pair<Boolean, String>>()

    /**
     * Pairs each message with the month of the picked date and waits for that date if it is null.
     * The first flowOn moves the map onto IO, and the second runs the view calls on Main.
     */
    private suspend fun collectSubmitCardMessageFlow() {
        submitCardMessageFlow
            .map { result ->
                result to intArrayOf(currentlyPickedDateFlow.filterNotNull().first().getMonth())
            }
            .flowOn(Dispatchers.IO)
            .onEach { (result, affected) ->
                view?.showSubmitCardMessage(result.first, result.second)

                when (result.first) {
                    // Only a successful submit reports the affected month to the view, passed as a
                    // one-element array.
                    true -> view?.sendCardAffectedResult(affected)
                    else -> {}
                }
            }
            .flowOn(Dispatchers.Main)
            .collect()
    }

    /**
     * Message collection runs in viewScope, so messages reach a view only while it is bound.
     */
    override fun bind(view: CalculatorCardCreationView) {
        super.bind(view)
        viewScope.launch {
            collectSubmitCardMessageFlow()
        }
    }

    /**
     * Repeats the most recent submit action, and flatMapLatest in init cancels any submit still
     * running.
     */
    fun resubmitCard() {
        dataScope.launch {
            val replayedCache =
                submitCardActionFlow.replayCache.last()
            submitCardActionFlow.emit(replayedCache)
        }
    }

    /**
     * Sends the constructor's action into actionFlow, which starts the workflow load.
     */
    override fun workflowEntryPoint() {
        dataScope.launch {
            actionFlow.emit(action)
        }
    }

    init {
        // flatMapLatest cancels an unfinished submit when a new action arrives and then submits
        // the current changes to the action's url.
        submitCardActionFlow
            .flatMapLatest { action ->
                calculatorCardCreationInteractor
                    .submitCard(action.url, changes)
                    .onStart {
                        // Shows a non-initial posting state while the submit runs.
                        stateFlow.emit(
                            WorkflowViewState.WorkflowPost(
                                isInitialPost = false
                            )
                        )
                    }
                    .onCompletion { error ->
                        if (error == null ||
                            !isExceptionShouldBeShownAsErrorState(error)
                        ) {
                            // This branch runs on success or on HTTP 400. Any other error,
                            // including cancellation by a newer submit, leaves the flag set and
                            // the state to catch.
                            stateFlow.emit(
                                WorkflowViewState.Updated()
                            )
                            isSubmittingCardHappens = false
                        }
                    }
                    .onEach { success ->
                        if (success) {
                            submitCardMessageFlow.emit(
                                true to BasicApp.context.getString(
                                    R.string
                                        .calculator_detailed_action_submitting_card_success_message
                                )
                            )
                        } else {
                            // A domain message is shown instead of the generic failure text, then
                            // cleared so a later failure does not show it again.
                            val domainError =
                                submitCardErrorMessageFromDomainFlow.value

                            if (domainError != null) {
                                submitCardMessageFlow.emit(false to domainError)
                                submitCardErrorMessageFromDomainFlow.value = null
                            } else {
                                submitCardMessageFlow.emit(
                                    false to BasicApp.context.getString(
                                        R.string
                                            .calculator_detailed_action_submitting_card_failure_message
                                    )
                                )
                            }
                        }
                    }
                    .catch { error ->
                        if (!isExceptionShouldBeShownAsErrorState(error)) {
                            // HTTP 400 is only logged, because onCompletion has already restored
                            // the Updated state.
                            logError(error)
                        } else {
                            // Every other error becomes an AppError and is shown as a non-initial
                            // Error state with its description.
                            AppError.ErrorFactory.fromThrowableOrDefault(error, null).apply {
                                stateFlow.emit(
                                    WorkflowViewState.Error(
                                        this,
                                        false,
                                        this.descriptionHolder
                                    )
                                )
                            }
                        }
                    }
            }
            .launchIn(dataScope)

        // Because this call is in init, constructing the presenter starts loading the workflow
        // immediately.
        workflowEntryPoint()
    }

    /**
     * Other classes can read this flag, but only this presenter changes it, around each card
     * submit.
     */
    var isSubmittingCardHappens = false
        private set

    companion object {
        private const val HTTP_ERROR_CODE_BAD_REQUEST = 400

        /**
         * Returns false only for an HttpException with code 400, so a 500 response or a network
         * exception is shown as an error state.
         */
        internal fun isExceptionShouldBeShownAsErrorState(exception: Throwable) =
            !(exception is HttpException && exception.code() == HTTP_ERROR_CODE_BAD_REQUEST)
    }

    /**
     * Uses the salary component's title, or an empty string when the form has no salary component.
     */
    override val iTitle: String
        get() = form.getNonNullValue().iComponents.firstOrNull { it is SingleSelectSalary }?.title ?: ""


    override val iBaseSalary: Int
        get() {
            // The base value is rounded to the nearest Int, so 1234.5 becomes 1235, and the result
            // is 0 when the component, its formatter or its base value is missing.
            return form.getNonNullValue().iComponents.firstOrNull { it is SingleSelectSalary }?.formatter?.baseValue?.roundToInt() ?: 0
        }
}
