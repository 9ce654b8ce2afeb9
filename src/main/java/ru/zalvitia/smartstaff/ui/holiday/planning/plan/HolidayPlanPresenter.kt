/*
 * Drives the holiday-plan task screen: it loads a plan task from HolidayPlanRepository, keeps the
 * latest task in a one-slot replay flow, turns it into a UiState.Success and pushes that state to
 * the view, recording analytics for user actions. Data flows loadTask or startTask, then taskFlow,
 * then processTaskEntity, then uiStateFlow, then view.showUiState. Loading begins in init, before
 * any view is bound, so the replayed task is ready once bind starts collecting. Dialogs and
 * one-off events are fields inside the Success state, and the view clears them through the *Showed
 * callbacks. Most state edits apply only while the state is Success.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.plan

import holiday.HolidayEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.core.utils.replayFirstOrNull
import ru.zalvitia.smartstaff.core.utils.truncateToDayUtc
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity
import holiday.planning.HolidayPlanTaskEntity
import ru.zalvitia.smartstaff.interactors.my_tasks.task_success.model.TaskSuccessDataEntity
import ru.zalvitia.smartstaff.repositories.holiday.planning.HolidayPlanRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.HolidayItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.ProgressStageItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.model.MainButtonPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.HolidayPlanDetailView.UiEvent
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.HolidayPlanDetailView.UiState
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.analytics.HolidayPlanAnalytics
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.dialogs.holiday_info.model.HolidayInfoPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.model.DeleteHolidayDialogPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.model.TaskStatusTitle
import ru.zalvitia.smartstaff.ui.my_tasks.task_success.model.SuccessDataPresentationModel

/**
 * taskId is passed to every repository call and to each screen opened from here.
 */
class HolidayPlanPresenter(
    private val taskId: String,
    private val year: Int
) : BasePresenter<HolidayPlanDetailView>(),
    IHolidayPlanPresenter {

    /**
     * Starts as Loading, becomes Success on each processed task, and becomes Error only from
     * Loading through showLoadingError.
     */
    private val uiStateFlow = MutableStateFlow<UiState>(UiState.Loading)
    /**
     * Holds the latest task. replay = 1 lets getTaskStatus and onHolidayScheduleClick read it
     * synchronously, and with DROP_OLDEST an emit never suspends, because a new task simply
     * replaces the old one.
     */
    private val taskFlow = MutableSharedFlow<HolidayPlanTaskEntity>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    private val analytics = HolidayPlanAnalytics()

    /**
     * A task fetched before bind is kept in taskFlow and replayed to collectTask when the view
     * attaches.
     */
    init {
        load()
    }

    /**
     * Collection starts only after super.bind, since collectUiState delivers states through
     * getView.
     */
    override fun bind(view: HolidayPlanDetailView) {
        super.bind(view)
        collectUiState()
        collectTask()
    }

    override fun load() {
        loadTask()
    }

    override fun onDataItemClick(id: String) {
        // valueOf throws IllegalArgumentException for a string that is not a DataItemId name. The
        // ids come from the enum names set in processTaskEntity.
        val id = DataItemId.valueOf(id)
        when(id) {
            DataItemId.COORDINATOR -> {
                val status = getTaskStatus() ?: return
                analytics.onCoordinatorItemClick(status)
            }
            else -> {}
        }
    }

    override fun onAddHolidayClick() {
        RouterHolder.router.show(Screens.HolidayPeriodSelectionScreen(taskId))
        analytics.onAddHolidayButtonClick()
    }

    override fun onBackPressed() {
        // Analytics are skipped while no task has been received.
        val status = getTaskStatus() ?: return
        analytics.onClose(status)
    }

    override fun onProgressCollapsed() {
        val status = getTaskStatus() ?: return
        analytics.onProgressCollapsed(status)
    }

    override fun onDataCollapsed() {
        val status = getTaskStatus() ?: return
        analytics.onDataCollapsed(status)
    }

    // Opens the schedule at the day of the earliest planned holiday, if any.
    override fun onHolidayScheduleClick() {
        // Returns without navigating when no task has arrived. For holidays starting on day 10 and
        // day 3, minOfOrNull picks day 3. An empty holiday list gives null, and the schedule opens
        // with a null date.
        val task = taskFlow.replayFirstOrNull() ?: return
        val firstStartDate = task.holidays.minOfOrNull { it.startDate }
        val date = firstStartDate?.truncateToDayUtc()
        RouterHolder.router.show(Screens.HolidayScheduleScreen(date))
        // Navigation has already happened, so only the analytics depend on the status.
        val status = getTaskStatus() ?: return
        analytics.onHolidayScheduleClick(status)
    }

    override fun holidayInfoDialogShowed() {
        // Clearing the dialog model stops a later state from showing the dialog again. This has no
        // effect unless the state is Success.
        uiStateFlow.update {
            (it as? UiState.Success)?.copy(holidayInfoDialog = null) ?: it
        }

        val status = getTaskStatus() ?: return
        analytics.onHolidayInfoClick(status)
    }

    override fun onRequiredHolidayInfoClick() {
        analytics.onRequiredHolidayInfoChipClick()
    }

    override fun finishTaskDialogShowed() {
        uiStateFlow.update {
            (it as? UiState.Success)?.copy(shouldShowFinishTaskDialog = false) ?: it
        }
    }

    override fun eventShowed() {
        // Consumes the one-off event so the next emitted state does not repeat it.
        uiStateFlow.update {
            (it as? UiState.Success)?.copy(uiEvent = null) ?: it
        }
    }

    override fun finishTask() {
        // flowOn applies upstream, so the repository call and onStart run on IO, while onEach,
        // onCompletion and the error handler run in the collecting scope. The main button shows
        // loading for the whole call and resets on success or failure. A failure offers a retry
        // that calls finishTask again.
        flow { emit(HolidayPlanRepository.finishHolidayPlanTask(taskId)) }
            .onStart { updateMainButtonLoading(true) }
            .flowOn(Dispatchers.IO)
            .onEach { onTaskFinished(it) }
            .onCompletion { updateMainButtonLoading(false) }
            .catchAndLog(this) { error -> showErrorEvent(error) { finishTask() } }
            .launchIn(viewScope)
        // Recorded as soon as the request is launched, not after it succeeds.
        analytics.onAlertFinishTaskClick()
    }

    override fun cancelFinishTask() {
        analytics.onAlertCancelFinishTaskClick()
    }

    override fun deleteHolidayDialogShowed() {
        uiStateFlow.update {
            (it as? UiState.Success)?.copy(deleteHolidayDialog = null) ?: it
        }
    }

    override fun deleteHoliday(holidayId: String) {
        // After a successful delete, the whole task is reloaded through load instead of being
        // edited locally. A failure offers a retry with the same holidayId.
        flow {
            HolidayPlanRepository.deleteHoliday(taskId, holidayId)
            emit(Unit)
        }
            .onEach { load() }
            .catchAndLog(this) { error ->
                showErrorEvent(error) { deleteHoliday(holidayId) }
            }
            .launchIn(dataScope)
        analytics.onAlertDeleteHolidayClick()
    }

    override fun cancelDeleteHoliday(holidayId: String) {
        analytics.onAlertCancelDeleteHolidayClick()
    }

    private fun collectTask() {
        // Each replayed or new task is mapped to a fresh Success state. flowOn moves that mapping
        // to Default.
        taskFlow.asSharedFlow()
            .onEach { task -> processTaskEntity(task) }
            .flowOn(Dispatchers.Default)
            .catchAndLog(this, null)
            .launchIn(viewScope)
    }

    private fun collectUiState() {
        // sample(100) passes on only the latest state in each 100 ms window. A quick burst, such
        // as the loading flag turning on and then off, can reach the view as a single state.
        uiStateFlow.sample(100)
            .onEach { uiState -> getView()?.showUiState(uiState) }
            .catchAndLog(this, null)
            .launchIn(viewScope)
    }

    /**
     * Replaces the whole state with a new Success built only from the task. Any field not passed
     * here, such as a pending dialog or event, takes whatever default UiState.Success declares.
     */
    private fun processTaskEntity(task: HolidayPlanTaskEntity) {
        // Cards appear in start-date order, and each card's callbacks capture their own holiday
        // entity.
        val holidays = task.holidays
            .sortedBy { it.startDate }
            .map { holiday ->
                HolidayItemPresentationModel.fromHolidayPlan(
                    task = task,
                    holiday = holiday,
                    cardAction = { onHolidayCardClick(holiday, it) },
                    firstButtonAction = { editHoliday(holiday) },
                    secondButtonAction = { showDeleteHolidayDialog(holiday) }
                )
            }
        val progress = task.progress.map(ProgressStageItemPresentationModel::from)
        val onHolidayInfoClick = { showHolidayInfoDialog(task) }
        // The chip appears when the task is started, has no long holidays and has unconfirmed
        // ones; for example, started = true, hasLongHolidays = false and hasUnconfirmed = true
        // show it. Any long holiday hides it.
        val isRequiredVisible = task.started &&
                !task.hasLongHolidays &&
                task.hasUnconfirmed
        val mainButton = MainButtonPresentationModel.from(task) { onMainButtonClick(task) }
        val title = TaskStatusTitle.from(task.status, task.deadline)
        // Enum names serve as item ids so that onDataItemClick can map them back with valueOf.
        val dataItems = listOf(
            HolidayDataPresentationModel.parseCoordinator(
                coordinator = task.coordinator,
                id = DataItemId.COORDINATOR.name,
            ),
            HolidayDataPresentationModel.fromTaskNumber(
                number = task.taskNumber,
                id = DataItemId.TASK_NUMBER.name,
            ),
            HolidayDataPresentationModel.fromTaskStatus(
                subtitle = title,
                status = task.status,
                id = DataItemId.TASK_STATUS.name,
            )
        )

        // The previous state is ignored, so this also leaves Loading or Error. The add button
        // needs a started task with holidays left.
        uiStateFlow.update {
            UiState.Success(
                holidaysRest = task.holidaysRest.toString(),
                totalHolidaysCount = task.totalHolidaysCount.toString(),
                holidayDistributionProgressPercent = task.progressPercent,
                shouldShowRequiredHolidayInfoChip = isRequiredVisible,
                holidays = holidays,
                shouldShowAddHolidayButton = task.started && !task.noHolidaysLeft,
                shouldShowMyHolidayButton = task.holidays.isNotEmpty(),
                progressStages = progress,
                holidayDataItems = dataItems,
                progressTitle = title,
                mainButton = mainButton,
                showHolidayInfoDialogListener = onHolidayInfoClick,
            )
        }
    }

    private fun loadTask() {
        // The loaded task goes to taskFlow, not straight into the UI state. A failure offers a
        // retry that reloads.
        flow { emit(HolidayPlanRepository.getHolidayPlanTask(taskId)) }
            .onStart { showLoadingIfError() }
            .onEach { task -> taskFlow.emit(task) }
            .catchAndLog(this) { error -> showErrorEvent(error) { loadTask() } }
            .launchIn(dataScope)
    }

    private fun showLoadingIfError() {
        // Only Error becomes Loading so that a retry shows progress. Success stays, so a reload
        // after a delete keeps the current content on screen.
        uiStateFlow.update {
            (it as? UiState.Error)?.let { UiState.Loading } ?: it
        }
    }

    private fun showLoadingError(event: UiEvent.Error) {
        // With content already on screen, an error appears only as a uiEvent through showEvent.
        uiStateFlow.updateIfLoading { UiState.Error(event) }
    }

    private fun showErrorEvent(
        error: Throwable,
        onRetry: (() -> Unit)? = null
    ) {
        // error is converted to an AppError through AppError.ErrorFactory.fromThrowableOrDefault
        // with a null default. retryAction is null for calls that pass no retry.
        val event = UiEvent.Error(
            error = AppError.ErrorFactory.fromThrowableOrDefault(error, null),
            retryAction = onRetry,
        )
        // Both calls run: showEvent acts on Success and showLoadingError acts on Loading, so
        // whichever state is current receives the error, and an Error state stays unchanged.
        showEvent(event)
        showLoadingError(event)
    }

    private fun showEvent(uiEvent: UiEvent) {
        uiStateFlow.update {
            (it as? UiState.Success)?.copy(uiEvent = uiEvent) ?: it
        }
    }

    private fun showDeleteHolidayDialog(holiday: HolidayEntity) {
        // The dialog model is built from this holiday and shown only while the state is Success.
        // It stays set until deleteHolidayDialogShowed clears it.
        uiStateFlow.update {
            (it as? UiState.Success)?.copy(
                deleteHolidayDialog = DeleteHolidayDialogPresentationModel.from(holiday)
            ) ?: it
        }
        analytics.onDeleteHolidayClick(holiday.status)
    }

    private fun showFinishTaskDialog() {
        uiStateFlow.update {
            (it as? UiState.Success)?.copy(shouldShowFinishTaskDialog = true) ?: it
        }
    }

    private fun showHolidayInfoDialog(task: HolidayPlanTaskEntity) {
        uiStateFlow.update {
            (it as? UiState.Success)?.copy(
                holidayInfoDialog = HolidayInfoPresentationModel.from(task)
            ) ?: it
        }
    }

    private fun updateMainButtonLoading(isLoading: Boolean) {
        // Copies only isLoading into the main button. Outside Success the call has no effect, so
        // loading started before the first task arrives is not shown.
        uiStateFlow.update {
            (it as? UiState.Success)
                ?.let { success ->
                    success.copy(
                        mainButton = success.mainButton.copy(isLoading = isLoading)
                    )
                } ?: it
        }
    }

    private fun onHolidayCardClick(holiday: HolidayEntity, item: HolidayItemPresentationModel) {
        // Navigation is launched on viewScope, while the analytics below run right away.
        viewScope.launch {
            val task = getTaskStatus()!!
            RouterHolder.router.show(
                Screens.HolidayPlanningFormScreen(
                    taskId = taskId,
                    taskStatus = task,
                    holidayId = holiday.id,
                    isRescheduled = holiday.isRescheduled,
                    isEditable = item.isEditable,
                    holidayStatus = holiday.status,
                )
            )
        }
        val status = getTaskStatus() ?: return
        analytics.onHolidayCardClick(status, holiday)
    }

    private fun onMainButtonClick(task: HolidayPlanTaskEntity) {
        // If the task is not started, this starts it. If it is started and no holidays are left,
        // it asks for confirmation. Otherwise the button does nothing.
        when {
            !task.started -> {
                startTask()
                analytics.onStartTaskButtonClick()
            }
            task.noHolidaysLeft -> {
                showFinishTaskDialog()
                analytics.onFinishTaskButtonClick()
            }
            else -> {}
        }
    }

    private fun startTask() {
        // Unlike finishTask, this has no flowOn and no retry action. The returned task replaces
        // the current one in taskFlow, which rebuilds the screen state.
        flow { emit(HolidayPlanRepository.startHolidayPlanTask(taskId)) }
            .onStart { updateMainButtonLoading(true) }
            .onEach { task -> taskFlow.emit(task) }
            .onCompletion { updateMainButtonLoading(false) }
            .catchAndLog(this) { error -> showErrorEvent(error) }
            .launchIn(dataScope)
    }

    private fun editHoliday(holiday: HolidayEntity) {
        RouterHolder.router.show(Screens.HolidayPeriodSelectionScreen(taskId, holiday.id))
        analytics.onEditHolidayClick(holiday.status)
    }

    private fun onTaskFinished(successData: TaskSuccessDataEntity) {
        // The finish call's data is converted with SuccessDataPresentationModel.from for the
        // success screen.
        RouterHolder.router.show(Screens.TaskSuccessScreen(SuccessDataPresentationModel.from(successData)))
    }

    private fun getTaskStatus(): HolidayTaskStatusEntity? {
        // Null until the first task is emitted to taskFlow.
        return taskFlow.replayFirstOrNull()?.status
    }

    private inline fun MutableStateFlow<UiState>.updateIfLoading(constructor: () -> UiState.Error?) {
        // Calls constructor only when the state is Loading. A null result keeps the current state.
        update { if (it is UiState.Loading) constructor() ?: it else it }
    }

    private inline fun MutableStateFlow<UiState>.updateIfSuccess(function: UiState.Success.() -> UiState.Success?) {
        // Applies function only to Success. A null result keeps the current state.
        update { (it as? UiState.Success)?.let(function) ?: it }
    }

    /**
     * The names double as the data item ids given to the view.
     */
    enum class DataItemId {
        COORDINATOR,
        TASK_NUMBER,
        TASK_STATUS
    }
}
