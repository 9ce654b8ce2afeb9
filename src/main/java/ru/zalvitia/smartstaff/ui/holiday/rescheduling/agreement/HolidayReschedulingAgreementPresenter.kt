/*
 * Drives a screen for agreeing to an employee's rescheduled holidays, from loading the task
 * through approving or declining each holiday to starting and finishing the task. Each interactor
 * call runs as a one-shot flow in dataScope, and each returned task goes through processTaskData,
 * which stores it in taskFlow and rebuilds the Success state in uiStateFlow. uiStateFlow is the
 * one state shared with the view, which starts collecting it only on bind. The view clears
 * one-shot parts (events, dialogs) through eventShowed, declineDialogShowed and exitDialogShowed.
 * Approve and decline results from the holiday form screen come back through router result
 * listeners set in openHolidayScreen.
 */
package ru.zalvitia.smartstaff.ui.holiday.rescheduling.agreement

import holiday.HolidayEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import agreement.AgreementTaskData
import com.github.terrakok.cicerone.ResultListenerHandler
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.core.utils.replayFirstOrNull
import ru.zalvitia.smartstaff.core.utils.truncateToDayUtc
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.rescheduling.agreement.HolidayReschedulingAgreementInteractor
import ru.zalvitia.smartstaff.interactors.my_tasks.task_success.model.TaskSuccessDataEntity
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.HolidayItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.ProgressItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.ProgressStageItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.agreement.dialog.decline_holiday.model.DeclineHolidayDialogPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.model.MainButtonPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.util.TaskUtils
import ru.zalvitia.smartstaff.ui.holiday.planning.agreement.model.EmployeeCardPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.model.TaskStatusTitle
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.agreement.model.HolidayIntervalPresentationModel
import ru.zalvitia.smartstaff.ui.my_tasks.task_success.model.SuccessDataPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.agreement.HolidayReschedulingAgreementView.UiEvent
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.agreement.HolidayReschedulingAgreementView.UiState

class HolidayReschedulingAgreementPresenter(val taskId: String) :
    BasePresenter<HolidayReschedulingAgreementView>() {
    private val interactor = HolidayReschedulingAgreementInteractor(taskId)
    /**
     * Starts as Loading and becomes Success only in processTaskData; most other updates change a
     * Success state and leave Loading or Error as they are.
     */
    private val uiStateFlow: MutableStateFlow<UiState> = MutableStateFlow(UiState.Loading)
    /**
     * Latest task from the interactor; it stays null until the first call returns a task.
     */
    private val taskFlow: MutableStateFlow<AgreementTaskData?> = MutableStateFlow(null)

    @Volatile
    private var isTaskModified = false
    /**
     * Both handlers are replaced on each openHolidayScreen call and disposed in destroyPresenter,
     * so at most one approve and one decline listener are registered at a time.
     */
    private var approveResultHandler: ResultListenerHandler? = null
    private var declineResultHandler: ResultListenerHandler? = null

    /**
     * Loading starts before any view is bound; the result waits in uiStateFlow until bind starts
     * collecting it.
     */
    init {
        load()
    }

    /**
     * Sends APPROVED with no comment; the modified flag is set only after the interactor returns,
     * so a failed call leaves it unchanged.
     */
    private fun approveHoliday(holidayId: String) {
        flow { emit(interactor.changeHoliday(holidayId, HolidayStatusEntity.APPROVED, null)) }
            .onEach { isTaskModified = true }
            .onEach { processTaskData(it) }
            .catchAndLog(this) { error -> showErrorEvent(error) }
            .launchIn(dataScope)
    }

    /**
     * States are debounced by 100 ms, so only the last of a quick burst, such as a button's
     * loading on and off, may reach the view.
     */
    private fun collectUiState() {
        uiStateFlow
            .debounce(100)
            .onEach { view?.showUiState(it) }
            .catchAndLog(this, null)
            .launchIn(viewScope)
    }

    /**
     * The button spinner turns on at start and off on completion, whether the call succeeds or
     * fails; on success it navigates away and does not call processTaskData.
     */
    private fun finishTask() {
        flow { emit(interactor.finishTask()) }
            .onStart { updateMainButtonLoading(true) }
            .onEach { onTaskFinished(it) }
            .onCompletion { updateMainButtonLoading(false) }
            .catchAndLog(this) { error -> showErrorEvent(error) }
            .launchIn(dataScope)
    }

    private fun getTaskStatus(): HolidayTaskStatusEntity? {
        return taskFlow.replayFirstOrNull()?.status
    }

    private fun load() {
        loadTask()
    }

    /**
     * onStart turns an Error state back into Loading, so the retry attached to the error shows the
     * loader again before it calls loadTask.
     */
    private fun loadTask() {
        flow { emit(interactor.getTask()) }
            .onStart { showLoadingIfError() }
            .onEach { processTaskData(it) }
            .catchAndLog(this) { error ->
                showErrorEvent(error, onRetry = { loadTask() })
            }
            .launchIn(dataScope)
    }

    /**
     * An unstarted task is started; a started task that can finish is finished; in any other case
     * the click does nothing.
     */
    private fun onMainButtonClick(task: AgreementTaskData) {
        when {
            !task.isStarted -> startTask()
            task.canFinish -> finishTask()
        }
    }

    private fun onTaskFinished(data: TaskSuccessDataEntity) {
        RouterHolder.router.show(Screens.TaskSuccessScreen(SuccessDataPresentationModel.from(data)))
    }

    /**
     * The old listeners are disposed before new ones are set, so a result from the form applies
     * only to the holiday opened last. The decline result is cast to String and used as the
     * comment. getTaskStatus()!! relies on a task having loaded, which holds because holiday cards
     * are built only in processTaskData.
     */
    private fun openHolidayScreen(
        holiday: HolidayEntity,
        holidayItem: HolidayItemPresentationModel
    ) {
        approveResultHandler?.dispose()
        declineResultHandler?.dispose()
        approveResultHandler = RouterHolder.router.setResultListener(ON_APPROVE_HOLIDAY_KEY) {
            approveHoliday(holiday.id)
        }
        declineResultHandler =
            RouterHolder.router.setResultListener(ON_DECLINE_HOLIDAY_KEY) {
                onDeclineHoliday(holiday.id, it as String)
            }

        RouterHolder.router.show(
            Screens.HolidayReschedulingFormScreen(
                taskId,
                getTaskStatus()!!,
                holiday.id,
                holidayItem.isEditable,
                true,
                holiday.status,
            )
        )
    }

    /**
     * Every successful interactor call except finishTask ends here, so this method alone builds
     * the Success screen from a task.
     */
    private fun processTaskData(task: AgreementTaskData) {
        taskFlow.value = task

        // A finished task takes priority: if isFinished and canFinish are both true, the
        // completion subtitle is shown.
        val subtitle = when {
            task.isFinished -> TaskUtils.getFinishedSubtitle(task.completionDate)

            task.canFinish -> TextHolder.Resource(R.string.holiday_rescheduling_subtitle)

            else -> TextHolder.Resource(R.string.holiday_resch_agreement_subtitle)
        }

        // Each card's callbacks capture this task and holiday. The insertion at index 1 below
        // needs at least one progress stage; with an empty progress list addAll throws
        // IndexOutOfBoundsException.
        val holidayItems = task
            .holidays.map { holiday ->
                HolidayItemPresentationModel.fromHolidayReschedulingAgreement(
                    task = task,
                    holiday = holiday,
                    cardAction = { openHolidayScreen(holiday, it) },
                    firstButtonAction = { showDeclineDialog(task, holiday) },
                    secondButtonAction = { approveHoliday(holiday.id) },
                )
            }
        // Holiday items go right after the first progress stage
        val departments = task
            .progress
            .map { stage ->
                ProgressStageItemPresentationModel.from(stage)
            }
            .toMutableList<ProgressItemPresentationModel>()
            .apply { addAll(1, holidayItems) }

        val statusTitle = TaskStatusTitle.from(task.status, task.deadline)
        // The task number and status rows get fixed ids "1" and "2".
        val planData = listOf(
            HolidayDataPresentationModel.fromTaskNumber(task.taskNumber, "1"),
            HolidayDataPresentationModel.fromTaskStatus(statusTitle, task.status, "2"),
        )
        // A null interval list becomes an empty one.
        val intervals = task.intervals?.let { HolidayIntervalPresentationModel.from(it) }.orEmpty()
        val docs = task.documents.map { HolidayDataPresentationModel.documentFrom(it.id, it) }

        // Fields not set here, such as isSigningConfirmed, uiEvent and open dialogs, are kept from
        // the current Success state; a Loading or Error state is replaced by a fresh Success.
        uiStateFlow.update { state ->
            val successState = state as? UiState.Success ?: UiState.Success()
            // isSigningConfirmed here is the current state's value, so a checked signing box stays
            // checked after a reload.
            with(successState) {
                copy(
                    subtitle = subtitle,
                    employee = EmployeeCardPresentationModel.from(task.employee),
                    intervals = intervals,
                    progressStages = departments,
                    progressTitle = statusTitle,
                    documents = docs,
                    holidayDataItems = planData,
                    isSigningRequired = task.isSigningRequired,
                    mainButton =
                        mainButtonFor(
                            task = task,
                            isChecked = isSigningConfirmed,
                        ) { onMainButtonClick(task) },
                )
            }
        }
    }

    /**
     * The dialog is shown only when the screen is in Success state; the view clears it through
     * declineDialogShowed.
     */
    private fun showDeclineDialog(task: AgreementTaskData, holiday: HolidayEntity) {
        val dialogState = DeclineHolidayDialogPresentationModel.from(task, holiday)

        uiStateFlow.update { state ->
            (state as? UiState.Success)?.copy(declineDialog = dialogState) ?: state
        }
    }

    /**
     * Both updates are tried: in Success state the error becomes a one-shot event, in Loading
     * state the screen switches to Error, and in Error state nothing changes.
     */
    private fun showErrorEvent(error: Throwable, onRetry: (() -> Unit)? = null) {
        val appError = AppError.ErrorFactory.fromThrowableOrDefault(error, null)
        val errorEvent =
            UiEvent.Error(appError, onRetry)
        showEvent(errorEvent)
        showLoadingError(errorEvent)
    }

    private fun showEvent(uiEvent: UiEvent) {
        uiStateFlow.update { state ->
            (state as? UiState.Success)?.copy(uiEvent = uiEvent) ?: state
        }
    }

    private fun showExitDialog() {
        uiStateFlow.update { state ->
            (state as? UiState.Success)?.copy(shouldShowExitDialog = true) ?: state
        }
    }

    private fun showLoadingError(event: UiEvent.Error) {
        updateIfLoading(uiStateFlow) { UiState.Error(event = event) }
    }

    /**
     * Only Error goes back to Loading; Success is kept, so a reload after the first load does not
     * blank the screen.
     */
    private fun showLoadingIfError() {
        uiStateFlow.update { state -> if (state is UiState.Error) UiState.Loading else state }
    }

    private fun startTask() {
        flow { emit(interactor.startTask()) }
            .onStart { updateMainButtonLoading(true) }
            .onEach { processTaskData(it) }
            .onCompletion { updateMainButtonLoading(false) }
            .catchAndLog(this) { error -> showErrorEvent(error) }
            .launchIn(dataScope)
    }

    /**
     * Replaces the state only while it is Loading; Success and Error are left untouched.
     */
    private fun updateIfLoading(flow: MutableStateFlow<UiState>, function: () -> UiState.Error) {
        flow.update { currentState ->
            if (currentState is UiState.Loading) function() else currentState
        }
    }

    private fun updateIfSuccess(
        flow: MutableStateFlow<UiState>,
        function: (UiState.Success) -> UiState.Success
    ) {
        flow.update { currentState ->
            (currentState as? UiState.Success)?.let(function) ?: currentState
        }
    }

    /**
     * Copies the current button with only isLoading changed; it does nothing outside Success
     * state.
     */
    private fun updateMainButtonLoading(isLoading: Boolean) {
        uiStateFlow.update { currentState ->
            (currentState as? UiState.Success)?.let { state ->
                state.copy(mainButton = state.mainButton.copy(isLoading = isLoading))
            } ?: currentState
        }
    }

    /**
     * The view calls this after showing the dialog, so a later state emission does not show it
     * again.
     */
    fun declineDialogShowed() {
        uiStateFlow.update { state ->
            (state as? UiState.Success)?.copy(declineDialog = null) ?: state
        }
    }

    /**
     * Disposing the listeners stops router results from calling this presenter after it is
     * destroyed.
     */
    override fun destroyPresenter() {
        super.destroyPresenter()
        approveResultHandler?.dispose()
        declineResultHandler?.dispose()
    }

    /**
     * Clears the one-shot event once the view has shown it.
     */
    fun eventShowed() {
        uiStateFlow.update { state ->
            (state as? UiState.Success)?.copy(uiEvent = null) ?: state
        }
    }

    /**
     * Resets the flag so the exit dialog is not shown again on the next emission.
     */
    fun exitDialogShowed() {
        uiStateFlow.update { state ->
            (state as? UiState.Success)?.copy(shouldShowExitDialog = false) ?: state
        }
    }

    /**
     * After any approve or decline succeeds, back asks for confirmation through the exit dialog
     * instead of leaving at once.
     */
    fun onBackPressed() {
        if (isTaskModified) showExitDialog() else RouterHolder.router.goBack()
    }

    /**
     * Blank comments, such as "  ", are sent as null.
     */
    fun onDeclineHoliday(holidayId: String, comment: String) {
        flow { emit(interactor.changeHoliday(holidayId, HolidayStatusEntity.DECLINED, comment.ifBlank { null })) }
            .onEach { isTaskModified = true }
            .onEach { processTaskData(it) }
            .catchAndLog(this) { error -> showErrorEvent(error) }
            .launchIn(dataScope)
    }

    fun onEmployeeCardClick() {
        val task = taskFlow.replayFirstOrNull() ?: return
        RouterHolder.router.show(Screens.ColleagueScreen(task.employee.id))
    }

    /**
     * Opens the schedule at the earliest start date among the task's holidays, truncated to the
     * day in UTC, or with null if the task has no holidays.
     */
    fun onHolidayScheduleClick() {
        val task = taskFlow.replayFirstOrNull() ?: return
        RouterHolder.router.show(
            Screens.HolidayScheduleScreen(task.holidays.minOfOrNull { it.startDate }?.truncateToDayUtc())
        )
    }

    /**
     * Toggles the checkbox and rebuilds the button with its old action. taskFlow.value!! holds
     * because a Success state only appears after processTaskData has stored a task. For example, a
     * task that can finish and needs signing gets an enabled button only while the box is checked.
     */
    fun onSignCheckBoxClick() {
        uiStateFlow.update { state ->
            (state as? UiState.Success)?.let { successState ->
                val isChecked = !successState.isSigningConfirmed

                successState.copy(
                    mainButton =
                        mainButtonFor(
                            task = taskFlow.value!!,
                            isChecked = isChecked,
                            action = successState.mainButton.action,
                        ),
                    isSigningConfirmed = isChecked,
                )
            } ?: state
        }
    }

    /**
     * State collection begins only here, in viewScope, so states produced before binding are shown
     * as the latest value.
     */
    override fun bind(view: HolidayReschedulingAgreementView) {
        super.bind(view)
        collectUiState()
    }

    /**
     * For example, with documents a and b, openDocument("b") opens b, openDocument() opens a, and
     * an unknown id opens nothing.
     */
    fun openDocument(documentId: String? = null) {
        val documents = taskFlow.value?.documents ?: return
        // A null id opens the first document
        val document = documents.firstOrNull { it.id == documentId || documentId == null } ?: return
        RouterHolder.router.show(Screens.PdfViewerScreen(document.title, document.url))
    }

    companion object {
        /**
         * Result keys that the holiday form screen must use for its approve and decline results.
         */
        const val ON_APPROVE_HOLIDAY_KEY = "on_approve"
        const val ON_DECLINE_HOLIDAY_KEY = "on_decline"
    }
}

/** Finishing a task that asks for signing also needs the signing box checked. */
private fun mainButtonFor(task: AgreementTaskData, isChecked: Boolean, action: () -> Unit) =
    MainButtonPresentationModel.forTask(task.status, task.canFinish && (isChecked || !task.isSigningRequired), action)
