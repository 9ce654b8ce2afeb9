/*
 * Presenter for a holiday task detail screen. It loads one holiday, either by user id (current or
 * next holiday) or by document id and start date, and pushes the result into two BehaviorRelays.
 * The view subscribes to those relays in bind. Loading starts in init, before any view is bound,
 * and the relays keep the latest value, so a view that binds later still receives the current
 * state and task. The apply and cancel actions send a status for the loaded document, then go back
 * and show a snackbar.
 */
package ru.zalvitia.smartstaff.ui.task_detail

import com.jakewharton.rxrelay2.BehaviorRelay
import features.FeatureToggles
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.reactive.asFlow
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.interactors.TaskDetailInteractor
import ru.zalvitia.smartstaff.interactors.holiday.other.HolidaysInteractor
import ru.zalvitia.smartstaff.repositories.holiday.other.HolidayForApprovingDetailRepository
import ru.zalvitia.smartstaff.repositories.holiday.other.HolidaysRepository
import ru.zalvitia.smartstaff.repositories.my_tasks.TasksRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.task_detail.model.TaskPresentationModel
import app.state.AppState

/**
 * A non-empty userId selects the user-id path; otherwise documentId and holidayStart are used.
 */
class TaskDetailPresenter(
    documentId: String,
    holidayStart: String,
    userId: String,
    isNextHoliday: Boolean
) : BasePresenter<DetailTaskView>() {

    private val holidaysInteractor = HolidaysInteractor()
    private val router = RouterHolder.router
    private val taskDetailInteractor = TaskDetailInteractor()

    /**
     * Holds the loaded task; apply, cancel and copy read its current value, so they act on
     * whatever task was loaded last.
     */
    private val taskSubject: BehaviorRelay<TaskPresentationModel> = BehaviorRelay.create()
    /**
     * Carries Loading, Updated or Error; a view bound after loading gets the last state straight
     * away.
     */
    private val stateSubject: BehaviorRelay<DetailTaskView.State> = BehaviorRelay.create()

    /**
     * Only loadTask sets this, so after the user-id path openUserScreen does nothing.
     */
    private var employeeId: String? = null

    /**
     * For example, userId "" with documentId "D1" calls loadTask("D1", holidayStart).
     */
    init {
        if (userId.isNotEmpty()) {
            loadTaskByUserId(userId, isNextHoliday)
        } else {
            loadTask(documentId, holidayStart)
        }
    }

    private fun getDocumentId(): String = taskSubject.value?.documentId ?: ""

    /**
     * True when the loaded task has isRequestForMe == false; with no task loaded, or a null flag,
     * it is false.
     */
    private fun isMyHolidayRequest(): Boolean = taskSubject.value?.isRequestForMe?.not() ?: false

    private fun loadTaskByUserId(userId: String, isNextHoliday: Boolean) {
        flow {
            emit(
                if (isNextHoliday) TasksRepository.getNextHolidayDetails(userId)
                else TasksRepository.getHolidayDetails(userId)
            )
        }
            .onStart { stateSubject.accept(DetailTaskView.State.Loading) }
            .onEach { onTaskLoaded(TaskPresentationModel.from(it)) }
            .catch {
                // A NoSuchElementException replaces this screen with the holidays screen instead
                // of rendering an error state.
                if (it is NoSuchElementException) {
                    openDetailHolidayScreen()
                } else {
                    stateSubject.accept(DetailTaskView.State.Error(AppError.ErrorFactory.fromThrowableOrDefault(it, null)))
                }
                // Every failure is logged, whichever branch ran.
                this@TaskDetailPresenter.logError(it)
            }.launchIn(dataScope)
    }

    /**
     * State goes to Updated before the task is published, so the view leaves loading before it
     * draws the task.
     */
    private fun onTaskLoaded(prepareModel: TaskPresentationModel) {
        stateSubject.accept(DetailTaskView.State.Updated)
        taskSubject.accept(prepareModel)
    }

    private fun openDetailHolidayScreen() {
        router.replaceScreen(Screens.HolidaysScreen())
    }

    /**
     * Both subscriptions go into viewCompositeDisposable; the withdraw button visibility is set
     * once for each bind.
     */
    override fun bind(view: DetailTaskView) {
        super.bind(view)
        subscribeState()
        subscribeTask()
        updateWithdrawHolidayBtnVisibility()
    }

    private fun subscribeState() {
        // subscribeOn(io) with observeOn(mainThread) makes renderState run on the main thread.
        stateSubject.hide()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { state -> view?.renderState(state) },
                onError = { logError(it) }
            ).also { viewCompositeDisposable.add(it) }
    }

    private fun subscribeTask() {
        taskSubject.hide()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { model -> view?.showTask(model, isMyHolidayRequest()) },
                onError = { logError(it) }
            ).also { viewCompositeDisposable.add(it) }
    }

    private fun updateWithdrawHolidayBtnVisibility() {
        val enabled = FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_HOLIDAY_REQUESTS)
        view?.setWithdrawHolidayBtnVisibility(enabled)
    }

    /**
     * Every event is tracked under the fixed "notifications" object; the other fields default to a
     * cell click.
     */
    fun addAnalyticEvent(
        type: String = "cell",
        event: String = "click",
        name: String? = null,
        data: HashMap<String, String>? = null
    ) {
        AnalyticsManager.trackEvent(AnalyticsObject("notifications", type, name, event, data))
    }

    fun applyHoliday() {
        val id = getDocumentId()
        val isMyRequest = isMyHolidayRequest()
        // The status literal depends only on whether the request is the user's own: the first
        // literal if it is, the second if not.
        val status = if (isMyRequest) "Подготовлено" else "Согласовано"

        // The snackbar text calls isMyHolidayRequest again when the response arrives, not the
        // isMyRequest captured above. Navigation back happens before the snackbar is sent.
        HolidayForApprovingDetailRepository.setRequestHolidayStatus(id, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    val messageRes =
                        if (isMyHolidayRequest()) R.string.task_detail_holiday_prepared
                        else R.string.task_detail_holiday_agreed
                    router.goBack()
                    view?.sendSuccessfulSnackbar(messageRes)
                },
                onError = { err ->
                    logError(err)
                    val error = AppError.ErrorFactory.fromThrowableOrDefault(err, null)
                    view?.sendErrorSnackbar(error.descriptionHolder)
                }
            ).also { viewCompositeDisposable.add(it) }
    }

    /**
     * Mirrors applyHoliday with the other pair of status literals.
     */
    fun cancelHoliday() {
        val id = getDocumentId()
        val isMyRequest = isMyHolidayRequest()
        val status = if (isMyRequest) "Отозвано" else "Отклонено"

        // For the user's own request, the message is a plural of request.days, which is used both
        // as the quantity and as the format argument. HolidaysInteractor.holidaysFlow gets true
        // after going back, and the text goes through sendErrorSnackbar as TextHolder.Text.
        HolidayForApprovingDetailRepository.setRequestHolidayStatus(id, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { request ->
                    val messageText = if (isMyHolidayRequest())
                        AppState.applicationResources.getQuantityString(
                            R.plurals.task_detail_holiday_recalled,
                            request.days,
                            request.days
                        )
                    else
                        AppState.applicationResources.getString(R.string.task_detail_holiday_denied)

                    router.goBack()
                    HolidaysInteractor.holidaysFlow.tryEmit(true)
                    view?.sendErrorSnackbar(TextHolder.Text(messageText))
                },
                onError = { err ->
                    logError(err)
                    val error = AppError.ErrorFactory.fromThrowableOrDefault(err, null)
                    view?.sendErrorSnackbar(error.descriptionHolder)
                }
            ).also { viewCompositeDisposable.add(it) }
    }

    fun loadTask(
        documentId: String,
        holidayStart: String
    ) {
        // Example: with documentId "D1" and holidayStart "B", the list [(D1, A), (D1, B)] yields
        // (D1, B). With "C" it yields (D1, A). A list with no D1 yields null, and flatMapConcat
        // then falls back to the approving-request lookup.
        flow {
            emit(HolidaysRepository.getHolidaysFromNetworkSuspend())
        }.map { list ->
            // Prefer the entry with the same start date, otherwise any entry of the document
            list.firstOrNull { it.document.id == documentId && it.dateStart == holidayStart }
                ?: list.firstOrNull { it.document.id == documentId }

        }.flatMapConcat { own ->
            // A request that a colleague sent to this user for approval is not among the user's own holidays: it comes
            // from the requests for approving, with its employee and isRequestForMe (approve and reject)
            own?.let { flowOf(TaskPresentationModel.from(it)) }
                ?: HolidayForApprovingDetailRepository.getDetailHoliday(documentId).asFlow().map { TaskPresentationModel.from(it) }
        }
            .onStart { stateSubject.accept(DetailTaskView.State.Loading) }
            .onEach {
                // Remembered so that openUserScreen can open the employee of this task.
                employeeId = it.employeeId
                stateSubject.accept(DetailTaskView.State.Updated)
                taskSubject.accept(it)
            }
            .catch {
                // Unlike the user-id path, no exception type here navigates away; every failure
                // becomes an Error state.
                stateSubject.accept(DetailTaskView.State.Error(AppError.ErrorFactory.fromThrowableOrDefault(it, null)))
                logError(it)
            }.launchIn(dataScope)
    }

    fun onCopyClicked() {
        // Does nothing until a task has been loaded.
        taskSubject.value?.let { task ->
            view?.copyTextToClipboard(task.number)
            view?.sendSuccessfulSnackbar(R.string.task_detail_copy)
        }
    }

    fun openHolidayScheduleScreen() {
        router.show(Screens.HolidayScheduleScreen())
    }

    fun openUserScreen() {
        // With no employeeId recorded, nothing is opened.
        employeeId?.let { router.show(Screens.ColleagueScreen(it)) }
    }

}
