package ru.zalvitia.smartstaff.ui.holiday.planning.agreement

import com.github.terrakok.cicerone.ResultListenerHandler
import holiday.HolidayEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.core.utils.replayFirstOrNull
import ru.zalvitia.smartstaff.core.utils.truncateToDayUtc
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.planning.agreement.HolidayPlanAgreementInteractor
import ru.zalvitia.smartstaff.interactors.my_tasks.task_success.model.TaskSuccessDataEntity
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.DecisionButtonsPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.HolidayItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.ProgressItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.ProgressStageItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.agreement.dialog.decline_holiday.model.DeclineHolidayDialogPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.model.MainButtonPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.agreement.HolidayPlanAgreementDetailView.FinishDialogPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.agreement.HolidayPlanAgreementDetailView.UiEvent
import ru.zalvitia.smartstaff.ui.holiday.planning.agreement.HolidayPlanAgreementDetailView.UiState
import ru.zalvitia.smartstaff.ui.holiday.planning.agreement.model.EmployeeCardPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.analytics.HolidayPlanAnalytics
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.model.TaskStatusTitle
import ru.zalvitia.smartstaff.ui.my_tasks.task_success.model.SuccessDataPresentationModel
import tasks.HolidayPlanAgreementTask

class HolidayPlanAgreementPresenter(
    private val taskId: String,
    private val year: Int
) : BasePresenter<HolidayPlanAgreementDetailView>(),
    IHolidayPlanAgreementPresenter {

    private val uiStateFlow = MutableStateFlow<UiState>(UiState.Loading)
    /**
     * One-slot replay that drops the oldest value, so emitting never suspends and
     * replayFirstOrNull returns the latest task, or null before the first one arrives.
     */
    private val taskFlow = MutableSharedFlow<HolidayPlanAgreementTask>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val analytics = HolidayPlanAnalytics(isAgreement = true)
    internal val interactor = HolidayPlanAgreementInteractor(taskId)

    private var approveResultHandler: ResultListenerHandler? = null
    private var declineResultHandler: ResultListenerHandler? = null

    @Volatile private var isTaskModified: Boolean = false

    init {
        // Loading starts at construction, before any view is bound. The screen is filled only from
        // the task flow collected in collectTask.
        load()
    }

    override fun approveAll() {
        // isTaskModified is set only on success, so a failed request does not trigger the exit
        // dialog.
        flow { emit(interactor.approveAll()) }
            .onEach { isTaskModified = true }
            .catchAndLog(this) { showErrorEvent(it) }
            .launchIn(dataScope)
        // Logged as soon as the request is launched, whatever its outcome.
        analytics.onAlertApproveAllClick()
    }

    private fun approveHoliday(holidayId: String) {
        flow { emit(interactor.changeHolidayStatus(holidayId, HolidayStatusEntity.APPROVED, null)) }
            .onEach { isTaskModified = true }
            .catchAndLog(this) { showErrorEvent(it) }
            .launchIn(dataScope)
        analytics.onApproveHolidayClick()
    }

    override fun approveAllDialogShowed() {
        // The dialog flag is cleared once the view has shown it, so a later state emission does
        // not show it again. This has no effect unless the state is Success.
        uiStateFlow.update { state ->
            (state as? UiState.Success)?.copy(
                shouldShowApproveAllDialog = false
            ) ?: state
        }
    }

    private fun collectTask() {
        interactor.repository.getHolidayPlanAgreementTaskFlow(interactor.taskId)
            .flowOn(Dispatchers.IO)
            .distinctUntilChanged()
            .onEach(taskFlow::emit)
            .onEach(::processTaskEntity)
            .flowOn(Dispatchers.Default)
            .catchAndLog(this) { showErrorEvent(it) }
            .launchIn(viewScope)
    }

    private fun collectUiState() {
        uiStateFlow.debounce(100L)
            .onEach { state -> view?.showUiState(state) }
            .catchAndLog(this) { showErrorEvent(it) }
            .launchIn(viewScope)
    }

    override fun cancelApproveAll() {
        analytics.onAlertCancelApproveAllClick()
    }

    override fun cancelDeclineAll() {
        analytics.onAlertCancelDeclineAllClick()
    }

    override fun cancelFinishTask() {
        analytics.onAlertCancelFinishTaskClick()
    }

    override fun declineAll() {
        flow { emit(interactor.declineAll()) }
            .onEach { isTaskModified = true }
            .catchAndLog(this) { showErrorEvent(it) }
            .launchIn(dataScope)
        analytics.onAlertDeclineAllClick()
    }

    override fun declineAllDialogShowed() {
        uiStateFlow.update { state ->
            (state as? UiState.Success)?.copy(
                shouldShowDeclineAllDialog = false
            ) ?: state
        }
    }

    override fun declineDialogShowed() {
        uiStateFlow.update { state ->
            (state as? UiState.Success)?.copy(
                declineDialog = null
            ) ?: state
        }
    }

    override fun destroyPresenter() {
        super.destroyPresenter()
        // Listeners are disposed so the router no longer calls into a destroyed presenter.
        approveResultHandler?.dispose()
        declineResultHandler?.dispose()
    }

    override fun eventShowed() {
        uiStateFlow.update { state ->
            (state as? UiState.Success)?.copy(
                uiEvent = null
            ) ?: state
        }
    }

    override fun exit() {
        RouterHolder.router.exit()
    }

    override fun exitDialogShowed() {
        uiStateFlow.update { state ->
            (state as? UiState.Success)?.copy(
                shouldShowExitDialog = false
            ) ?: state
        }
    }

    override fun finishTask() {
        flow { emit(interactor.finishTask()) }
            .onStart { updateMainButtonLoading(true) }
            .flowOn(Dispatchers.IO)
            .onEach(::onTaskFinished)
            .onCompletion { updateMainButtonLoading(false) }
            .catchAndLog(this) { showErrorEvent(it, ::finishTask) }
            .launchIn(viewScope)
        analytics.onAlertFinishTaskClick()
    }

    override fun finishTaskDialogShowed() {
        uiStateFlow.update { state ->
            (state as? UiState.Success)?.copy(
                finishDialog = null
            ) ?: state
        }
    }

    override fun onBackPressed() {
        if (isTaskModified) {
            showExitDialog()
        } else {
            RouterHolder.router.exit()
        }

        // Navigation or the exit dialog has already happened; the analytics call is dropped when
        // no task has been loaded yet.
        analytics.onClose(
            status = getTaskStatus() ?: return
        )
    }

    override fun onDataCollapsed() {
        analytics.onDataCollapsed(
            status = getTaskStatus() ?: return
        )
    }

    override fun onDeclineHoliday(holidayId: String, comment: String) {
        flow { emit(interactor.changeHolidayStatus(holidayId, HolidayStatusEntity.DECLINED, comment)) }
            .onEach { isTaskModified = true }
            .catchAndLog(this) { showErrorEvent(it) }
            .launchIn(dataScope)
    }

    override fun onEmployeeCardClick() {
        val task = taskFlow.replayFirstOrNull() ?: return
        RouterHolder.router.navigateTo(Screens.ColleagueScreen(task.employee.id))
        // The task is known here, but analytics is still skipped if it has no status.
        analytics.onEmployeeCardClick(
            status = getTaskStatus() ?: return
        )
    }

    override fun onHolidayScheduleClick() {
        val task = taskFlow.replayFirstOrNull() ?: return
        // Null when the task has no holidays; the schedule screen then receives null.
        val minStartDate = task.holidays.minOfOrNull(HolidayEntity::startDate)
            ?.truncateToDayUtc()

        RouterHolder.router.navigateTo(Screens.HolidayScheduleScreen(minStartDate))
        analytics.onHolidayScheduleClick(
            status = getTaskStatus() ?: return
        )
    }

    override fun onProgressCollapsed() {
        analytics.onProgressCollapsed(
            status = getTaskStatus() ?: return
        )
    }

    override fun bind(view: HolidayPlanAgreementDetailView) {
        super.bind(view)
        collectUiState()
        collectTask()
    }

    private fun onTaskFinished(successData: TaskSuccessDataEntity) {
        // The finished task is loaded again, so the screen shows it finished when the done screen closes.
        isTaskModified = false
        loadTask()
        RouterHolder.router.navigateTo(Screens.TaskSuccessScreen(SuccessDataPresentationModel.from(successData)))
    }

    private fun processTaskEntity(task: HolidayPlanAgreementTask) {
        val employeeCard = EmployeeCardPresentationModel.from(task.employee)
        val sortedHolidays = task.holidays.sortedBy { it.startDate }
        val holidaySections = mutableListOf<ProgressItemPresentationModel>()

        sortedHolidays.forEach { holiday ->
            holidaySections += HolidayItemPresentationModel.fromHolidayPlanAgreement(
                task = task,
                holiday = holiday,
                cardAction = { onHolidayCardClick(holiday, it) },
                firstButtonAction = { approveHoliday(holiday.id) },
                secondButtonAction = { showDeclineDialog(task, holiday) }
            )
        }

        val decisionButtons = DecisionButtonsPresentationModel.from(
            holidays = task.holidays,
            onApproveAllClick = ::showApproveAllDialog,
            onDeclineAllClick = ::showDeclineAllDialog
        )

        // Holiday items (and decision buttons for a started task) go right after the first stage
        val progressStages = task.stages
            .map { ProgressStageItemPresentationModel.from(it) }
            .toMutableList<ProgressItemPresentationModel>()
            .apply {
                // Inserting at index 1 requires at least one stage, otherwise addAll throws
                // IndexOutOfBoundsException.
                addAll(
                    index = 1,
                    elements = when {
                        !task.isStarted -> holidaySections
                        decisionButtons.isVisible -> holidaySections + decisionButtons
                        else -> holidaySections
                    }
                )
            }

        val mainButton = MainButtonPresentationModel.forTask(task.status, task.isFinishable) { onMainButtonClick(task) }
        val statusTitle = TaskStatusTitle.from(task.status, task.deadline)

        // The previous state is ignored, so every task emission clears any open dialog flags and
        // any pending event.
        uiStateFlow.update { state ->
            UiState.Success(
                employee = employeeCard,
                progressItems = progressStages,
                holidayDataItems = listOf(
                    HolidayDataPresentationModel.fromTaskNumber(task.taskNumber),
                    HolidayDataPresentationModel.fromTaskStatus(statusTitle, task.status)
                ),
                progressTitle = statusTitle,
                mainButton = mainButton
            )
        }
    }

    private fun updateMainButtonLoading(isLoading: Boolean) {
        // This has no effect before the first Success state, for example while still loading.
        uiStateFlow.update { flow ->
            (flow as? UiState.Success)?.run {
                copy(mainButton = mainButton.copy(isLoading = isLoading))
            } ?: flow
        }
    }

    private fun load() {
        loadTask()
    }

    private fun loadTask() {
        flow { emit(interactor.getTask()) }
            .onStart { showLoadingIfError() }
            .catchAndLog(this) { showErrorEvent(it, ::loadTask) }
            .launchIn(dataScope)
    }

    private fun onHolidayCardClick(holiday: HolidayEntity, holidayItem: HolidayItemPresentationModel) {
        // Both result keys are shared by every holiday card. The old listeners are dropped so
        // results only reach the holiday opened last.
        approveResultHandler?.dispose()
        declineResultHandler?.dispose()

        approveResultHandler = RouterHolder.router.setResultListener(ON_APPROVE_HOLIDAY_KEY) { approveHoliday(holiday.id) }
        // The decline result must be a String, otherwise the cast throws.
        declineResultHandler = RouterHolder.router.setResultListener(ON_DECLINE_HOLIDAY_KEY) { comment -> onDeclineHoliday(holiday.id, comment as String) }

        // The card exists only after its task was emitted to taskFlow, so a task is present here.
        // The !! still throws if its status is null.
        viewScope.launch {
            RouterHolder.router.navigateTo(
                Screens.HolidayPlanningFormScreen(
                    taskId = taskId,
                    taskStatus = getTaskStatus()!!,
                    holidayId = holiday.id,
                    isRescheduled = holiday.isRescheduled,
                    isEditable = holidayItem.isEditable,
                    isForAgreement = true,
                    isOverlap = holiday.isOverlap,
                    holidayStatus = holiday.status
                )
            )
        }

        // Navigation has already been launched; only the analytics call is skipped when there is
        // no status.
        analytics.onHolidayCardClick(
            status = getTaskStatus() ?: return,
            holiday = holiday
        )
    }

    private fun onMainButtonClick(task: HolidayPlanAgreementTask) {
        // A task that has not started gets started. A started task opens the finish dialog only
        // when it is finishable; otherwise the click does nothing.
        if (!task.isStarted) {
            startTask()
            analytics.onStartTaskButtonClick()
        } else if (task.isFinishable) {
            showFinishTaskDialog(task.employee.name)
            analytics.onFinishTaskButtonClick()
        }
    }

    internal fun showApproveAllDialog() {
        uiStateFlow.update { state ->
            (state as? UiState.Success)?.copy(
                shouldShowApproveAllDialog = true
            ) ?: state
        }

        analytics.onApproveAllClick()
    }

    internal fun showDeclineAllDialog() {
        uiStateFlow.update { state ->
            (state as? UiState.Success)?.copy(
                shouldShowDeclineAllDialog = true
            ) ?: state
        }

        analytics.onDeclineAllClick()
    }

    private fun showDeclineDialog(task: HolidayPlanAgreementTask, holiday: HolidayEntity) {
        val dialog = DeclineHolidayDialogPresentationModel.from(task, holiday)

        uiStateFlow.update { state ->
            (state as? UiState.Success)?.copy(
                declineDialog = dialog
            ) ?: state
        }

        analytics.onDeclineHolidayClick()
    }

    private fun showErrorEvent(error: Throwable, onRetry: (() -> Unit)? = null) {
        // In Success the error becomes a one-off event. While Loading it turns into a full-screen
        // Error. Any other state is left unchanged.
        val code = AppError.ErrorFactory.fromThrowableOrDefault(error, null)
        val errorEvent = UiEvent.Error(
            error = code,
            retryAction = onRetry
        )
        showEvent(errorEvent)
        showLoadingError(errorEvent)
    }

    private fun showEvent(uiEvent: UiEvent) {
        uiStateFlow.update { state ->
            (state as? UiState.Success)?.copy(
                uiEvent = uiEvent
            ) ?: state
        }
    }

    private fun showExitDialog() {
        uiStateFlow.update { state ->
            (state as? UiState.Success)?.copy(
                shouldShowExitDialog = true
            ) ?: state
        }
    }

    private fun showFinishTaskDialog(employeeName: String) {
        uiStateFlow.update { state ->
            (state as? UiState.Success)?.copy(
                finishDialog = FinishDialogPresentationModel(
                    employeeName = employeeName
                )
            ) ?: state
        }
    }

    private fun showLoadingError(event: UiEvent.Error) {
        uiStateFlow.update { state ->
            when (state) {
                is UiState.Loading -> UiState.Error(event.copy(isDismissible = false))
                else -> state
            }
        }
    }

    private fun showLoadingIfError() {
        // A retry after a full-screen error shows the loader again. A retry from Success keeps the
        // current content.
        uiStateFlow.update { state ->
            when (state) {
                is UiState.Error -> UiState.Loading
                else -> state
            }
        }
    }

    private fun startTask() {
        flow { emit(interactor.startTask()) }
            .onStart { updateMainButtonLoading(true) }
            .onCompletion { updateMainButtonLoading(false) }
            .catchAndLog(this) { showErrorEvent(it) }
            .launchIn(dataScope)
    }

    private fun MutableStateFlow<UiState>.updateIfLoading(function: () -> UiState.Error) {
        update { state ->
            if (state is UiState.Loading) {
                function()
            } else {
                state
            }
        }
    }

    private fun MutableStateFlow<UiState>.updateIfSuccess(
        function: UiState.Success.() -> UiState.Success
    ) {
        update { state ->
            if (state is UiState.Success) {
                state.function()
            } else {
                state
            }
        }
    }


    private fun getTaskStatus(): HolidayTaskStatusEntity? {
        return taskFlow.replayFirstOrNull()?.status
    }

    companion object {

        /**
         * Result keys under which the holiday form screen's approve and decline results are
         * received.
         */
        const val ON_APPROVE_HOLIDAY_KEY = "on_approve"
        const val ON_DECLINE_HOLIDAY_KEY = "on_decline"
    }

}
