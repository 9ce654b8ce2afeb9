/*
 * Drives the holiday notice screen. It loads the task by id and turns it into one UiState that the
 * bound view renders. It also runs the start, confirm and finish requests, whose results come back
 * the same way. Every request that returns a task goes through runTask and then processTask, which
 * stores the task in taskFlow and rebuilds the Success state. Button loading flags, errors and
 * success screens are written into the current state. updateSuccess leaves Loading and Error
 * untouched, so these edits only take effect once content is shown. One-shot fields (uiEvent,
 * showSuccessScreen) stay set until the view reports them shown.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.notice

import app.holiday.notice.HolidayNoticeTaskDataEntity
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.my_tasks.task_success.model.TaskSuccessDataEntity
import ru.zalvitia.smartstaff.repositories.holiday.other.HolidayNoticeRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.HolidayItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.ProgressStageItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.model.MainButtonPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.plan.model.TaskStatusTitle

/**
 * A holiday notice task (HN): the employee starts it, confirms the holidays or reschedules them,
 * and finishes it once every holiday is ready.
 */
class HolidayNoticePresenter(private val taskId: String) : BasePresenter<HolidayNoticeView>() {

    /**
     * Tells onSuccessScreenClosed whether to reload the task or leave the screen.
     */
    enum class HolidaySuccessType {
        HOLIDAY_RESCHEDULED,
        TASK_FINISHED
    }

    /**
     * Starts as Loading, so a view bound before the first response shows a loader.
     */
    private val uiStateFlow = MutableStateFlow<HolidayNoticeView.UiState>(HolidayNoticeView.UiState.Loading)
    /**
     * Null until the first task arrives. bind uses it to skip reloading, and the click handlers
     * use it to look up holidays and documents.
     */
    private val taskFlow = MutableStateFlow<HolidayNoticeTaskDataEntity?>(null)

    override fun bind(view: HolidayNoticeView) {
        super.bind(view)
        // A StateFlow hands its current value to each new collector, so a re-bound view at once
        // gets the latest state.
        uiStateFlow.onEach { getView()?.showUiState(it) }.launchIn(viewScope)
        // After a failed load taskFlow is still null, so the next bind tries again.
        if (taskFlow.value == null) load()
    }

    /**
     * showLoading turns an Error into Loading and gives the error a retry that calls load again.
     */
    fun load() = runTask(showLoading = true) { HolidayNoticeRepository.getTask(taskId) }

    /**
     * Clears the event once the view has shown it, so a later render does not repeat it.
     */
    fun eventShowed() = updateSuccess { copy(uiEvent = null) }

    fun successScreenShowed() = updateSuccess { copy(showSuccessScreen = null) }

    fun onHolidayScheduleClick() {
        // This is the earliest holiday start. It is null when there is no task or no holiday, and
        // null is passed on as is.
        val start = taskFlow.value?.holidays?.minOfOrNull { it.startDate }
        RouterHolder.router.show(Screens.HolidayScheduleScreen(start))
    }

    fun onDocumentClick(documentId: String) {
        // An unknown id, or no task yet, opens nothing.
        val document = taskFlow.value?.documents?.firstOrNull { it.id == documentId } ?: return
        RouterHolder.router.show(Screens.PdfViewerScreen(document.title, document.url))
    }

    /**
     * This only sets showSuccessScreen. The task is reloaded once that screen is closed.
     */
    fun onHolidayRescheduled(successData: TaskSuccessDataEntity) =
        showSuccess(successData, HolidaySuccessType.HOLIDAY_RESCHEDULED)

    fun onSuccessScreenClosed(type: HolidaySuccessType) {
        // After rescheduling, the task is fetched again to show the changed holidays. After
        // finishing, the screen is left.
        if (type == HolidaySuccessType.HOLIDAY_RESCHEDULED) load() else RouterHolder.router.exit()
    }

    /**
     * Uses the task captured when the button was built. A not-started task is started, and the
     * returned task is processed like a load. A started task with every holiday ready is finished,
     * and the result opens the TASK_FINISHED success screen. Any other combination does nothing.
     */
    private fun onMainButtonClick(task: HolidayNoticeTaskDataEntity) {
        when {
            task.isNotStarted -> runTask { HolidayNoticeRepository.startTask(taskId) }
            task.isStarted && task.allHolidaysReady -> flow { emit(HolidayNoticeRepository.finishTask(taskId)) }
                .onStart { setMainButtonLoading(true) }
                .onEach { showSuccess(it, HolidaySuccessType.TASK_FINISHED) }
                .onCompletion { setMainButtonLoading(false) }
                .catch { showError(it) }
                .launchIn(dataScope)
        }
    }

    /**
     * Makes one request. onCompletion clears the button's loading flag after success and failure
     * alike, and the error is shown afterwards by catch. A retry is offered only for full loads.
     */
    private fun runTask(showLoading: Boolean = false, request: suspend () -> HolidayNoticeTaskDataEntity) {
        flow { emit(request()) }
            .onStart {
                // Only an Error becomes Loading. A shown Success keeps its content during the
                // reload, and Loading stays as it is.
                if (showLoading) uiStateFlow.update { if (it is HolidayNoticeView.UiState.Error) HolidayNoticeView.UiState.Loading else it }
                // This does nothing unless the state is Success.
                setMainButtonLoading(true)
            }
            .onEach(::processTask)
            .onCompletion { setMainButtonLoading(false) }
            .catch { showError(it, retry = ::load.takeIf { showLoading }) }
            .launchIn(dataScope)
    }

    /**
     * Builds the whole Success content from one task and keeps the task for the click handlers.
     */
    private fun processTask(task: HolidayNoticeTaskDataEntity) {
        taskFlow.value = task
        // On each card, the first button opens period selection for that holiday and passes taskId
        // as closeTaskId. The second button confirms the whole task and feeds the returned task
        // back through runTask.
        val holidays = task.holidays.map { holiday ->
            HolidayItemPresentationModel.fromHolidayNotice(
                task = task,
                holiday = holiday,
                cardAction = null,
                firstButtonAction = {
                    RouterHolder.router.show(
                        Screens.HolidayReschedulingPeriodSelectionScreen(holidayId = holiday.id, closeTaskId = taskId)
                    )
                },
                secondButtonAction = { runTask { HolidayNoticeRepository.confirm(taskId) } },
            )
        }
        // Rows in order: HR specialist (only if present), coordinator, task number, and the status
        // title built from status and deadline.
        val data = buildList {
            task.hrSpecialist?.let { add(HolidayDataPresentationModel.parseHRSpecialist(it)) }
            add(HolidayDataPresentationModel.parseCoordinator(task.coordinator))
            add(HolidayDataPresentationModel.fromTaskNumber(task.taskNumber))
            add(HolidayDataPresentationModel.fromTaskStatus(TaskStatusTitle.from(task.status, task.deadline), task.status))
        }
        // Copying the existing Success keeps uiEvent and showSuccessScreen across reloads. From
        // Loading or Error, it starts from a default Success(). With no holidays, the Gantt button
        // is hidden.
        uiStateFlow.update { state ->
            ((state as? HolidayNoticeView.UiState.Success) ?: HolidayNoticeView.UiState.Success()).copy(
                shouldShowGanttButton = task.holidays.isNotEmpty(),
                holidays = holidays,
                progressStages = ProgressStageItemPresentationModel.from(task.progress),
                documents = task.documents.map { HolidayDataPresentationModel.documentFrom(it.id, it) },
                holidayDataItems = data,
                mainButton = MainButtonPresentationModel.forTask(task.status, task.allHolidaysReady) { onMainButtonClick(task) },
            )
        }
    }

    /**
     * This has no effect unless content is shown.
     */
    private fun showSuccess(data: TaskSuccessDataEntity, type: HolidaySuccessType) = updateSuccess {
        copy(showSuccessScreen = HolidayNoticeView.HolidaySuccessScreenDataPresentationModel(type, data))
    }

    private fun setMainButtonLoading(isLoading: Boolean) = updateSuccess {
        copy(mainButton = mainButton.copy(isLoading = isLoading))
    }

    /**
     * With content on screen, the error goes into uiEvent on top of it. Otherwise the whole screen
     * becomes Error.
     */
    private fun showError(error: Throwable, retry: (() -> Unit)? = null) {
        logError(this, error)
        val event = HolidayNoticeView.UiEvent.Error(AppError.ErrorFactory.fromThrowableOrDefault(error, null), retry)
        uiStateFlow.update { state ->
            when (state) {
                is HolidayNoticeView.UiState.Success -> state.copy(uiEvent = event)
                else -> HolidayNoticeView.UiState.Error(event)
            }
        }
    }

    /**
     * Runs block only on a Success. Any other state is returned unchanged.
     */
    private inline fun updateSuccess(crossinline block: HolidayNoticeView.UiState.Success.() -> HolidayNoticeView.UiState.Success) =
        uiStateFlow.update { (it as? HolidayNoticeView.UiState.Success)?.block() ?: it }
}
