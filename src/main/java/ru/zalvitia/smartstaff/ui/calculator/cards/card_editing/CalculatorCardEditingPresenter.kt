/*
 * Drives the editing screen for one calculator card: it loads the card's workflow form, reacts to
 * component clicks and value edits, and sends submit and delete requests through the interactor.
 * Submit and delete actions are pushed into two replaying shared flows, and the pipelines started
 * in init consume them one at a time; their results are turned into messages by separate collector
 * classes. After bind, the view receives those messages together with the month indices that were
 * affected. The date and salary pickers read their limits and values from state flows and the
 * current form, and they write back by passing a copied component to onUiComponentValueChanged.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.card_editing

import java.util.Calendar
import java.util.Date
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import retrofit2.HttpException
import ru.zalvitia.smartstaff.core.utils.getMonth
import ru.zalvitia.smartstaff.core.utils.getNonNullValue
import ru.zalvitia.smartstaff.core.utils.formatDateTime
import ru.zalvitia.smartstaff.interactors.calculator.CalculatorCardEditingInteractor
import ru.zalvitia.smartstaff.ui.calculator.cards.DatePickerConnector
import ru.zalvitia.smartstaff.ui.calculator.cards.SalaryConnector
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.model.WorkflowFormPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.WorkflowPresenter
import ru.zalvitia.smartstaff.ui.workflow.ui_components.NewUiComponent
import ru.zalvitia.smartstaff.ui.workflow.ui_components.SingleSelectDate
import ru.zalvitia.smartstaff.ui.workflow.ui_components.SingleSelectSalary
import ru.zalvitia.smartstaff.utils.workflow.WorkflowSegment
import ru.zalvitia.smartstaff.ui.calculator.cards.salary.CalculatorSalaryFragment.Companion.GROSS_COEFFICIENT

/**
 * incomingDate.first is used only as a month index, which is compared with the picked date's month
 * when a delete result is reported; incomingDate.second is never read in this class.
 */
class CalculatorCardEditingPresenter(
    private val calculatorId: String,
    private val productId: String,
    private val cardId: String,
    private val incomingDate: Pair<Int, Int>
) : WorkflowPresenter<CalculatorCardEditingView>(WorkflowSegment.CALCULATOR_CARD_EDITING),
    SalaryConnector, DatePickerConnector {
    /**
     * Interactor для редактирования карты калькулятора.
     */
    private val calculatorCardEditingInteractor = CalculatorCardEditingInteractor()

    /**
     * Флоу для получения сообщения об ошибки при отправке карты.
     */
    internal val submitCardErrorMessageFromDomainFlow =
        calculatorCardEditingInteractor.submitError

    /**
     * Флоу для получения сообщения об ошибки при удалении карты.
     */
    internal val deleteCardErrorMessageFromDomainFlow =
        calculatorCardEditingInteractor.deleteError

    /**
     * Флоу для получения минимальной даты.
     */
    internal val minDateFlow = MutableStateFlow<Date?>(null)

    /**
     * Флоу для получения максимальной даты.
     */
    internal val maxDateFlow = MutableStateFlow<Date?>(null)

    /**
     * Флоу для получения текущей выбранной даты.
     */
    internal val currentlyPickedDateFlow = MutableStateFlow<Date?>(null)

    /**
     * Флоу для получения модели в виде значения [WorkflowActionPresentationModel] для отправки карты.
     */
    private val submitCardActionFlow =
        MutableSharedFlow<WorkflowActionPresentationModel>(replay = 1, extraBufferCapacity = 0)

    /**
     * Флоу для получения модели в виде значения [WorkflowActionPresentationModel] для удаления карты.
     */
    private val deleteCardActionFlow =
        MutableSharedFlow<WorkflowActionPresentationModel>(replay = 1, extraBufferCapacity = 0)

    /**
     * Флоу с пар-состоянием для получения сообщения о создании карты.
     */
    internal val submitCardMessageFlow = MutableSharedFlow<Pair<Boolean, String>>(
        replay = 0,
        extraBufferCapacity = 0
    )

    /**
     * Флоу с пар-состоянием для получения сообщения об удалении карты.
     */
    internal val deleteCardMessageFlow = MutableSharedFlow<Pair<Boolean, String>>(
        replay = 0,
        extraBufferCapacity = 0
    )

    /**
     * Идёт ли сейчас удаление карты.
     */
    var isDeletingCardHappens: Boolean = false
        internal set

    /**
     * Идёт ли сейчас отправка карты.
     */
    var isSubmittingCardHappens: Boolean = false
        internal set

    /**
     * Both action pipelines are started here before the first form load. Because the action flows
     * replay one item, an action emitted before a pipeline subscribes would still reach it.
     */
    init {
        // flatMapConcat waits for one submit request flow to finish before it starts the next, so
        // repeated taps queue up instead of overlapping. changes is read at the moment each
        // request is built, not when the action is emitted.
        submitCardActionFlow.flatMapConcat { inputModel ->
            calculatorCardEditingInteractor.submitCard(inputModel.url, changes)
                .onStart { isSubmittingCardHappens = true }
                .onCompletion { isSubmittingCardHappens = false }
                .onEach { submitCardResult ->
                    SubmitCardResultCollector(this@CalculatorCardEditingPresenter)(submitCardResult)
                }
                .catch {
                    // On failure the result is always false, with the interactor's pending error
                    // message or else the generic failure text.
                    SubmitCardResultCollector(this@CalculatorCardEditingPresenter)(false)
                }
        }.launchIn(dataScope)

        // This is the same queued pipeline for deletions. Its busy flag is kept separate, so a
        // delete can run while a submit is in progress.
        deleteCardActionFlow.flatMapConcat { inputModel ->
            calculatorCardEditingInteractor.deleteCard(inputModel.url, changes)
                .onStart { isDeletingCardHappens = true }
                .onCompletion { isDeletingCardHappens = false }
                .onEach { deleteCardResult ->
                    DeleteCardResultCollector(this@CalculatorCardEditingPresenter)(deleteCardResult)
                }
                .catch {
                    // On failure the result is always false, with the interactor's pending delete
                    // error message or else the generic failure text.
                    DeleteCardResultCollector(this@CalculatorCardEditingPresenter)(false)
                }
        }.launchIn(dataScope)

        // workflowEntryPoint launches its own coroutine, so this outer launch only defers the
        // first load until dataScope runs it.
        dataScope.launch { workflowEntryPoint() }
    }

    override fun workflowEntryPoint() {
        dataScope.launch {
            // Each flowOn applies to the operators above it. The source, applyWorkflowForm and
            // updateWorkflowComponents run on Default, and renderWorkflowForm runs on Main. The
            // date limits and emitFormUpdated run in dataScope's own context. Any exception ends
            // the load and goes to handleWorkflowError.
            calculatorCardEditingInteractor.getCalculatorCardDetails(
                productId,
                calculatorId,
                cardId
            )
                .onStart { emitWorkflowPost(this) }
                .onEach { applyWorkflowForm(it) }
                .onEach { updateWorkflowComponents(it) }
                .flowOn(Dispatchers.Default)
                .onEach { renderWorkflowForm(it) }
                .flowOn(Dispatchers.Main)
                .onEach { updateDatePickerLimits(it) }
                .onEach { emitFormUpdated(it) }
                .catch { handleWorkflowError(this, it) }
                .collect()
        }
    }

    /**
     * Метод, который перезапускает попытку отправить карту.
     */
    fun resubmitCard() {
        dataScope.launch {
            // This must only be called after at least one submit action has been emitted, because
            // last() throws on an empty replay cache. It re-sends the same action, including its
            // url.
            val inputValue = submitCardActionFlow.replayCache.last()
            submitCardActionFlow.emit(inputValue)
        }
    }

    /**
     * The incoming workflow flow is returned unchanged, and incomingAction is ignored.
     */
    override fun onCreateWorkflow(
        workflowFlow: Flow<WorkflowFormPresentationModel>,
        incomingAction: WorkflowActionPresentationModel
    ) = workflowFlow

    override fun onUiComponentClicked(uiComponent: NewUiComponent<*>) {
        super.onUiComponentClicked(uiComponent)
        // Components with version below 3.0 keep their actions on the component itself, and newer
        // ones keep them under settings. For example, version 2.5 reads uiComponent.actions. A
        // null version makes !! throw.
        val actions = if (uiComponent.version!! < 3.0) {
            uiComponent.actions
        } else {
            uiComponent.settings?.actions
        }
        // The date dialog opens only when the component offers a CHANGE action. The salary screen
        // opens for any SingleSelectSalary.
        when (uiComponent) {
            is SingleSelectDate -> actions
                ?.firstOrNull { it.type == WorkflowActionPresentationModel.CalculatorActionType.CHANGE }
                ?.also { view?.openPickDateDialog() }

            is SingleSelectSalary -> {
                view?.openSalaryFragment()
            }

            else -> {}
        }
    }

    override fun onUiComponentValueChanged(uiComponent: NewUiComponent<*>) {
        super.onUiComponentValueChanged(uiComponent)
        val value = uiComponent.value
        // An empty string value drops the component's id from changes, so that field is not sent
        // with a submit or delete. This runs after super, so it takes effect after the base
        // handling.
        if (value is String && value.isEmpty()) {
            changes.remove(uiComponent.id)
        }
    }

    override fun onUiComponentClickProvokedAction(
        uiComponent: NewUiComponent<*>,
        action: WorkflowActionPresentationModel
    ) {
        super.onUiComponentClickProvokedAction(uiComponent, action)
        when (action.type) {
            WorkflowActionPresentationModel.CalculatorActionType.SUBMIT_CARD -> {
                dataScope.launch {
                    // The flag is set before emit, so it is already true while the action waits
                    // behind an earlier request. The pipeline's onCompletion clears it.
                    isSubmittingCardHappens = true
                    submitCardActionFlow.emit(action)
                }
            }

            WorkflowActionPresentationModel.CalculatorActionType.DELETE_CARD -> {
                dataScope.launch {
                    // The delete flag is raised early in the same way, for the same reason.
                    isDeletingCardHappens = true
                    deleteCardActionFlow.emit(action)
                }
            }

            WorkflowActionPresentationModel.CalculatorActionType.TRANSITION_WORKFLOW -> {
                // Starting a new workflow is left entirely to the view.
                view?.startWorkflow(action)
            }

            else -> {}
        }
    }

    override fun onWorkflowReentered() {
        super.onWorkflowReentered()
        // The picker limits and the picked date are cleared on re-entry, so the dialogs do not
        // show values from the previous form.
        dataScope.launch {
            minDateFlow.emit(null)
            maxDateFlow.emit(null)
            currentlyPickedDateFlow.emit(null)
        }
    }

    override fun onDateSelected(date: Date) {
        // A SingleSelectDate must exist in the form, or !! throws. The picked date is stored as
        // the string produced by formatDateTime.
        val singleSelectDate = form.getNonNullValue().iComponents
            .firstOrNull { it is SingleSelectDate }!! as SingleSelectDate
        onUiComponentValueChanged(
            singleSelectDate.deepCopy(value = date.formatDateTime())
        )
    }

    override val iCurrentlyPickedDate get() = currentlyPickedDateFlow.value

    /**
     * The title is searched across the components of every body section, and an empty string is
     * returned if there is no salary component.
     */
    override val iTitle: String get() {
        return form.getNonNullValue()
            .body.flatMap { it.components }
            .firstOrNull { it is SingleSelectSalary }
            ?.title ?: ""
    }

    /**
     * The base value is rounded to the nearest integer, so 1234.5 becomes 1235. The result is 0
     * when the component, its formatter or its base value is missing.
     */
    override val iBaseSalary get() = form.getNonNullValue()
        .iComponents
        .firstOrNull { it is SingleSelectSalary }
        ?.formatter
        ?.baseValue
        ?.roundToInt() ?: 0

    override fun onSalarySubmitted(salary: Int, isNeedToDecrease: Boolean) {
        val singleSelectSalary = form.getNonNullValue().iComponents
            .firstOrNull { it is SingleSelectSalary }!! as SingleSelectSalary
        // The salary is converted to Double before any division, so dividing by GROSS_COEFFICIENT
        // keeps its fraction.
        val copied = singleSelectSalary.deepCopy(
            value = salary.toDouble()
        )
        onUiComponentValueChanged(
            if (isNeedToDecrease) {
                // When a decrease is requested, the entered amount is divided by GROSS_COEFFICIENT
                // before it is passed on. Otherwise the entered amount is passed on as is.
                copied.deepCopy(value = copied.value!! / GROSS_COEFFICIENT)
            } else {
                copied
            }
        )
    }

    override val iMinDate get() = minDateFlow.value

    override val iMaxDate get() = maxDateFlow.value

    /**
     * Both message flows have replay 0, so a message emitted while no collector is active is
     * dropped. The collectors are started again on every bind, inside viewScope.
     */
    override fun bind(view: CalculatorCardEditingView) {
        super.bind(view)
        viewScope.launch {
            collectSubmitCardMessageFlow()
        }
        viewScope.launch {
            collectDeleteCardMessageFlow()
        }
    }

    private suspend fun collectSubmitCardMessageFlow() {
        // first() on the filtered state suspends until a date has been picked. A submit message is
        // therefore shown only once currentlyPickedDateFlow holds a date, and then exactly one
        // month index is sent.
        submitCardMessageFlow
            .map { messageData ->
                messageData to currentlyPickedDateFlow.filterNotNull().first().getMonth()
            }
            .flowOn(Dispatchers.Default)
            .onEach { (messageDataToShow, dateIndexToSend) ->
                val (submitCardResult, message) = messageDataToShow
                this@CalculatorCardEditingPresenter.view?.showSubmitCardMessage(
                    submitCardResult,
                    message
                )
                // The month index is sent for every submit result, whether it succeeded or failed.
                this@CalculatorCardEditingPresenter.view?.sendCardAffectedResult(
                    intArrayOf(dateIndexToSend)
                )
            }
            .flowOn(Dispatchers.Main)
            .collect()
    }

    private suspend fun collectDeleteCardMessageFlow() {
        deleteCardMessageFlow
            .map { messageData ->
                val pickedDate = currentlyPickedDateFlow.value
                val incomingMonth = incomingDate.first
                // With no picked date, the current calendar month is used instead; Calendar.MONTH
                // counts from 0.
                val pickedMonth = if (pickedDate != null) {
                    pickedDate.getMonth()
                } else {
                    Calendar.getInstance().get(Calendar.MONTH)
                }
                // Equal months give one index, so months 3 and 3 send [3]. Different months give
                // both, so 3 and 5 send [3, 5].
                messageData to if (incomingMonth == pickedMonth) {
                    intArrayOf(incomingMonth)
                } else {
                    intArrayOf(incomingMonth, pickedMonth)
                }
            }
            .flowOn(Dispatchers.Default)
            .onEach { (messageDataToShow, dateIndicesToSend) ->
                val (deleteCardResult, message) = messageDataToShow
                this@CalculatorCardEditingPresenter.view?.showDeleteCardMessage(
                    deleteCardResult,
                    message
                )
                // Unlike a submit, a delete reports the affected months only when it succeeded.
                if (deleteCardResult) {
                    this@CalculatorCardEditingPresenter.view?.sendCardAffectedResult(
                        dateIndicesToSend
                    )
                }
            }
            .flowOn(Dispatchers.Main)
            .collect()
    }

    companion object {
        private const val HTTP_ERROR_CODE_BAD_REQUEST = 400

        /**
         * Only an HTTP 400 response returns false. Any other HTTP code, such as 500, and any
         * non-HTTP throwable return true.
         */
        internal fun isExceptionShouldBeShownAsErrorState(exception: Throwable) = when (exception) {
            is HttpException -> exception.code() != HTTP_ERROR_CODE_BAD_REQUEST

            else -> true
        }
    }

}
