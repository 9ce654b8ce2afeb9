/*
 * Drives the holiday rescheduling task screen for one task. Every repository call (load, start,
 * finish, cancel a holiday) runs in dataScope, and its result goes through processTaskData. That
 * method stores the raw task in taskFlow and rebuilds the Success state in uiStateFlow. Failures
 * go through showErrorEvent, which either attaches a one-shot event to Success or turns Loading
 * into Error. The view receives uiStateFlow once bound and reports back when it has consumed
 * one-shot fields (event, dialog, success screen) so they are cleared.
 */
package ru.zalvitia.smartstaff.ui.holiday.rescheduling.rescheduling_task

import app.holiday.reschedule.HolidayReschedulingTaskDataEntity
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import holiday.HolidayEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.core.utils.replayFirstOrNull
import ru.zalvitia.smartstaff.core.utils.truncateToDayUtc
import ru.zalvitia.smartstaff.interactors.my_tasks.task_success.model.TaskSuccessDataEntity
import ru.zalvitia.smartstaff.repositories.holiday.rescheduling.HolidayReschedulingTaskRepository
import ru.zalvitia.smartstaff.ui.ScreenByKey
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.HolidayItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.ProgressStageItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.model.MainButtonPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.util.TaskUtils
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.model.TaskStatusTitle

/**
 * taskId is passed to every repository call and forwarded to the form and period selection
 * screens.
 */
class HolidayReschedulingTaskPresenter(private val taskId: String) :
    BasePresenter<HolidayReschedulingTaskView>() {

    /**
     * Starts as Loading. It moves to Error only from Loading, back to Loading only from Error when
     * a reload starts, and to Success whenever task data arrives.
     */
    private val uiStateFlow =
        MutableStateFlow<HolidayReschedulingTaskView.UiState>(
            HolidayReschedulingTaskView.UiState.Loading
        )
    /**
     * Null until the first task arrives. Document clicks, the form screen's status and the
     * schedule date read it.
     */
    private val taskFlow = MutableStateFlow<HolidayReschedulingTaskDataEntity?>(null)

    /**
     * Chooses which success screen is shown and how onSuccessScreenClosed navigates afterwards.
     */
    enum class HolidaySuccessType() {
        HOLIDAY_RESCHEDULED,
        TASK_FINISHED
    }

    /**
     * Loading starts at construction, before any view is bound. The result waits in uiStateFlow
     * until collectUiState runs.
     */
    init {
        load()
    }

    private fun collectUiState() {
        // A 100 ms debounce shows only the last of quickly succeeding states. For example, the
        // main button's loading flag turning off right after new data arrives reaches the view as
        // one state.
        uiStateFlow
            .debounce(100)
            .onEach { view?.showUiState(it) }
            .catchAndLog(this, null)
            .launchIn(viewScope)
    }

    private fun finishTask() {
        // The main button spinner is on for the whole request. onCompletion also runs on failure,
        // so the spinner is turned off either way. The error event here offers no retry.
        flow {
            val successData = HolidayReschedulingTaskRepository.finishTask(taskId)
            emit(successData)
        }
            .onStart { updateMainButtonLoading(true) }
            .onEach { onTaskFinished(it) }
            .onCompletion { updateMainButtonLoading(false) }
            .catchAndLog(this) { e -> showErrorEvent(e) }
            .launchIn(dataScope)
    }

    /**
     * Returns the status of the stored task, or null when no task is stored.
     */
    private fun getTaskStatus() = taskFlow.replayFirstOrNull()?.status

    private fun loadTask() {
        flow {
            emit(HolidayReschedulingTaskRepository.getTask(taskId))
        }
            .onStart { showLoadingIfError() }
            .onEach { processTaskData(it) }
            .catchAndLog(this) { e -> showErrorEvent(e) { loadTask() } }
            .launchIn(dataScope)
    }

    private fun onMainButtonClick(task: HolidayReschedulingTaskDataEntity) {
        // A task that is not started is started first. A started task with no active holidays is
        // finished. Any other started task ignores the click.
        when {
            !task.isStarted -> {
                startTask()
            }

            task.noActiveHolidays -> {
                finishTask()
            }
        }
    }

    private fun onTaskFinished(successData: TaskSuccessDataEntity) {
        showSuccessScreen(
            successData = successData,
            type = HolidaySuccessType.TASK_FINISHED
        )
    }

    private fun openHolidayScreen(
        holiday: HolidayEntity,
        holidayItem: HolidayItemPresentationModel
    ) {
        // Card actions are created only inside processTaskData, after taskFlow is set, so a status
        // exists when a card is tapped.
        RouterHolder.router.show(
            Screens.HolidayReschedulingFormScreen(
                taskId = taskId,
                taskStatus = getTaskStatus()!!,
                holidayId = holiday.id,
                isEditable = holidayItem.isEditable,
                isForAgreement = false,
                status = holiday.status
            )
        )
    }

    private fun processTaskData(task: HolidayReschedulingTaskDataEntity) {
        // Stored first so that callbacks built below, and public handlers, see this task.
        taskFlow.value = task
        // The cases are checked in order. An open task always gets the finished subtitle with its
        // completion date, even when it has no active holidays. A started task with no active
        // holidays gets the first resource, and the rest get the second.
        val subtitle = when {
            task.isOpen -> TaskUtils.getFinishedSubtitle(task.completionDate)
            task.noActiveHolidays -> TextHolder.Resource(R.string.holiday_rescheduling_subtitle)
            else -> TextHolder.Resource(R.string.holiday_resch_subtitle)
        }
        // Each item's callbacks capture their own holiday. The card opens the form, the first
        // button asks for cancel confirmation, and the second opens period selection.
        val holidays = task.holidays.map { holiday ->
            HolidayItemPresentationModel.fromHolidayReschedulingTask(
                task = task,
                holiday = holiday,
                cardAction = { openHolidayScreen(holiday, it) },
                firstButtonAction = { showCancelHolidayReschedulingDialog(holiday.id) },
                secondButtonAction = { rescheduleHoliday(holiday.id) }
            )
        }
        val progressStages = task.progress.map {
            ProgressStageItemPresentationModel.from(it)
        }
        val status = task.status
        val statusTitle = TaskStatusTitle.from(status, task.deadline)
        val documents = task.documents.map {
            HolidayDataPresentationModel.documentFrom(it.id, it)
        }
        // The items have fixed ids "1" to "4". The HR specialist entry is added only when present,
        // so the list holds three or four items.
        val infoModels = buildList {
            add(
                HolidayDataPresentationModel.parseCoordinator(
                    coordinator = task.coordinator,
                    id = "1"
                )
            )
            task.hrSpecialist?.let { hrSpecialistData ->
                add(
                    HolidayDataPresentationModel.parseHRSpecialist(
                        hrSpecialist = hrSpecialistData,
                        id = "2"
                    )
                )
            }
            add(HolidayDataPresentationModel.fromTaskNumber(task.taskNumber, id = "3"))
            add(HolidayDataPresentationModel.fromTaskStatus(statusTitle, status, id = "4"))
        }
        // Any state other than Success is replaced by a fresh Success state
        uiStateFlow.update { state ->
            val current = state as? HolidayReschedulingTaskView.UiState.Success
                ?: HolidayReschedulingTaskView.UiState.Success()
            // copy keeps the uiEvent, dialog and success screen fields of an existing Success, so
            // a pending event survives a reload. The main button closure captures this task
            // snapshot.
            current.copy(
                subtitle = subtitle,
                holidays = holidays,
                progressStages = progressStages,
                progressTitle = statusTitle,
                documents = documents,
                holidayDataItems = infoModels,
                mainButton = MainButtonPresentationModel.from(task) { onMainButtonClick(task) }
            )
        }
    }

    /**
     * The period selection screen gets this task as closeTaskId and is flagged as a rescheduling
     * modification.
     */
    private fun rescheduleHoliday(holidayId: String) {
        RouterHolder.router.show(
            Screens.HolidayReschedulingPeriodSelectionScreen(
                holidayId = holidayId,
                isReschedulingModification = true,
                closeTaskId = taskId
            )
        )
    }

    /**
     * Only the item whose id matches is changed. Nothing happens when the state is not Success.
     */
    private fun setHolidayFirstButtonIsLoading(holidayId: String, isLoading: Boolean) {
        uiStateFlow.updateIfSuccess { current ->
            current.copy(
                holidays = current.holidays.map { holiday ->
                    if (holiday.id == holidayId) {
                        holiday.copy(firstButtonIsLoading = isLoading)
                    } else {
                        holiday
                    }
                }
            )
        }
    }

    private fun showCancelHolidayReschedulingDialog(holidayId: String) {
        uiStateFlow.updateIfSuccess { current ->
            current.copy(
                cancelHolidayReschedulingDialogData = HolidayReschedulingTaskView.CancelReschedulingDialogPresentationModel(
                    holidayId
                )
            )
        }
    }

    /**
     * Both updates are attempted, but at most one applies. In Success the error becomes a one-shot
     * event. In Loading the screen becomes Error. An existing Error state is left as is.
     */
    private fun showErrorEvent(error: Throwable, onRetry: (() -> Unit)? = null) {
        val event = HolidayReschedulingTaskView.UiEvent.Error(
            error = AppError.ErrorFactory.fromThrowableOrDefault(error, null),
            retryAction = onRetry
        )
        showEvent(event)
        showLoadingError(event)
    }

    private fun showEvent(event: HolidayReschedulingTaskView.UiEvent) {
        uiStateFlow.updateIfSuccess { it.copy(uiEvent = event) }
    }

    private fun showLoadingError(event: HolidayReschedulingTaskView.UiEvent.Error) {
        uiStateFlow.updateIfLoading { HolidayReschedulingTaskView.UiState.Error(event) }
    }

    private fun showLoadingIfError() {
        uiStateFlow.update { current ->
            if (current is HolidayReschedulingTaskView.UiState.Error) {
                HolidayReschedulingTaskView.UiState.Loading
            } else {
                current
            }
        }
    }

    /**
     * Has an effect only in Success, so a result arriving during Loading or Error is dropped.
     */
    private fun showSuccessScreen(
        successData: TaskSuccessDataEntity,
        type: HolidaySuccessType,
    ) {
        uiStateFlow.updateIfSuccess {
            it.copy(
                showSuccessScreen = HolidayReschedulingTaskView.HolidaySuccessScreenDataPresentationModel(
                    successType = type,
                    data = successData
                )
            )
        }
    }

    private fun startTask() {
        flow {
            emit(HolidayReschedulingTaskRepository.startTask(taskId))
        }
            .onStart { updateMainButtonLoading(true) }
            .onEach { processTaskData(it) }
            .onCompletion { updateMainButtonLoading(false) }
            .catchAndLog(this) { e -> showErrorEvent(e) }
            .launchIn(dataScope)
    }

    /**
     * The return inside the inline lambda leaves this whole function, so the state is not written
     * when it is not Loading. A null result keeps the current state.
     */
    private inline fun MutableStateFlow<HolidayReschedulingTaskView.UiState>.updateIfLoading(
        function: () -> HolidayReschedulingTaskView.UiState.Error?
    ) {
        update { current ->
            if (current !is HolidayReschedulingTaskView.UiState.Loading) return
            function() ?: current
        }
    }

    /**
     * Same pattern as updateIfLoading, but it passes the current Success state to the transformer
     * and leaves every other state untouched.
     */
    private inline fun MutableStateFlow<HolidayReschedulingTaskView.UiState>.updateIfSuccess(
        function: (HolidayReschedulingTaskView.UiState.Success) -> HolidayReschedulingTaskView.UiState.Success?
    ) {
        update { current ->
            if (current !is HolidayReschedulingTaskView.UiState.Success) return
            function(current) ?: current
        }
    }

    /**
     * Changes only the loading flag of the existing main button model and keeps its click action.
     */
    private fun updateMainButtonLoading(isLoading: Boolean) {
        uiStateFlow.updateIfSuccess { current ->
            current.copy(
                mainButton = current.mainButton.copy(isLoading = isLoading)
            )
        }
    }

    /**
     * Only this holiday's first button shows a spinner, and it is cleared on success or failure.
     * Retry repeats the cancel with the same holiday id.
     */
    fun cancelHoliday(holidayId: String) {
        flow {
            val task = HolidayReschedulingTaskRepository.cancelHolidayRescheduling(taskId, holidayId)
            emit(task)
        }
            .onStart { setHolidayFirstButtonIsLoading(holidayId, true) }
            .onEach { processTaskData(it) }
            .onCompletion { setHolidayFirstButtonIsLoading(holidayId, false) }
            .catchAndLog(this) { e -> showErrorEvent(e) { cancelHoliday(holidayId) } }
            .launchIn(dataScope)
    }

    /**
     * Clearing the dialog data stops a later state emission from opening the dialog again.
     */
    fun cancelReschedulingDialogShowed() {
        uiStateFlow.updateIfSuccess { current ->
            current.copy(
                cancelHolidayReschedulingDialogData = null
            )
        }
    }

    /**
     * Clearing the event stops the same error from showing again on the next state update.
     */
    fun eventShowed() {
        uiStateFlow.updateIfSuccess { current ->
            current.copy(
                uiEvent = null
            )
        }
    }
    
    /**
     * Public entry for reloading. It goes through the same Error-to-Loading handling as the first
     * load.
     */
    fun load() {
        loadTask()
    }

    fun onDocumentClick(documentId: String) {
        // Does nothing when no task is loaded yet or no document has the id.
        val task = taskFlow.value ?: return
        val document = task.documents.firstOrNull { it.id == documentId } ?: return
        RouterHolder.router.show(
            Screens.PdfViewerScreen(
                title = document.title,
                pdfUrl = document.url
            )
        )
    }

    fun onHolidayRescheduled(successData: TaskSuccessDataEntity) {
        showSuccessScreen(
            successData = successData,
            HolidaySuccessType.HOLIDAY_RESCHEDULED
        )
    }

    fun onHolidayScheduleClick() {
        // Preselects the earliest holiday start, truncated to the day in UTC. With no holidays
        // minDate is null, and the schedule opens with no selected date.
        val task = taskFlow.replayFirstOrNull() ?: return
        val minDate = task.holidays.minOfOrNull { it.startDate }
        RouterHolder.router.show(
            Screens.HolidayScheduleScreen(
                initialSelectedDate = minDate?.truncateToDayUtc()
            )
        )
    }

    fun onSuccessScreenClosed(successType: HolidaySuccessType) {
        // After a reschedule the task is reloaded and navigation returns to this screen's key.
        // After finishing, the key screen is shown with back navigation.
        val dashboardScreen = ScreenByKey(Screens.HOLIDAY_RESCHEDULING_TASK_SCREEN_KEY)
        when (successType) {
            HolidaySuccessType.HOLIDAY_RESCHEDULED -> {
                loadTask()
                RouterHolder.router.navigateToKey(dashboardScreen)
            }

            HolidaySuccessType.TASK_FINISHED -> {
                RouterHolder.router.showWithBack(dashboardScreen)
            }
        }
    }

    fun successScreenShowed() {
        uiStateFlow.updateIfSuccess { current ->
            current.copy(
                showSuccessScreen = null
            )
        }
    }

    /**
     * Collection starts only after super.bind, so updates can reach the view.
     */
    override fun bind(view: HolidayReschedulingTaskView) {
        super.bind(view)
        collectUiState()
    }
}
