/*
 * Loads one holiday form by id as soon as the presenter is built, passes it through a one-slot
 * replay flow, and turns it into a Success screen state held in a state flow that the bound view
 * observes. The screen state starts as Loading, becomes Success when a form arrives, and becomes
 * Error only if loading fails while still Loading. A retry from Error goes back to Loading. Events
 * and button loading flags change only a Success state. Click handlers navigate through the router
 * and report the loaded form's status to analytics.
 */
package ru.zalvitia.smartstaff.ui.holiday.common.base_form

import form.HolidayFormEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity
import ru.zalvitia.smartstaff.repositories.holiday.planning.HolidayPlanRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.HolidayStatusPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.progress.model.ProgressStageItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.base_form.util.FormPresenterUtils
import ru.zalvitia.smartstaff.ui.holiday.common.base_form.util.HolidayFormUtils
import ru.zalvitia.smartstaff.ui.holiday.planning.agreement.model.EmployeeCardPresentationModel

/**
 * When changedStatus is non-null, it replaces the form's own status for the subtitle, the status
 * model and the plan-graph chip. taskStatus is passed only to the status model.
 */
abstract class HolidayFormBasePresenter(
    val holidayId: String,
    val analytics: HolidayFormBaseAnalytics,
    val taskStatus: HolidayTaskStatusEntity? = null,
    val changedStatus: HolidayStatusEntity? = null,
) : BasePresenter<HolidayFormBaseView>() {

    /**
     * Assigned in createSuccessState, so it stays null until the first form has been processed.
     * Handlers that read it depend on that.
     */
    var holidayForm: HolidayFormEntity? = null

    /**
     * Every change goes through update, so writes from dataScope and from view callbacks are
     * atomic read-modify-write steps on one value.
     */
    val uiStateFlow: MutableStateFlow<HolidayFormBaseView.UiState> =
        MutableStateFlow(HolidayFormBaseView.UiState.Loading)
    /**
     * A replay of one with DROP_OLDEST keeps only the newest form and never suspends emit. A form
     * loaded from init before any view binds is still delivered when collectHolidayForm subscribes
     * later.
     */
    val holidayFormFlow: MutableSharedFlow<HolidayFormEntity> =
        MutableSharedFlow(1, 0, BufferOverflow.DROP_OLDEST)

    init {
        // Loading starts in the constructor, independently of bind, and runs in dataScope.
        load()
    }

    /**
     * Both collectors are launched in viewScope on each bind, so they run only while a view is
     * bound.
     */
    override fun bind(view: HolidayFormBaseView) {
        super.bind(view)
        collectUiState()
        collectHolidayForm()
    }

    fun load() {
        loadHolidayForm()
    }

    /**
     * With the 100 ms debounce, a quick Loading then Success sequence reaches the view only as
     * Success. Only the last state in any 100 ms burst is shown.
     */
    fun collectUiState() {
        uiStateFlow
            .debounce(100L)
            .onEach { view?.showUiState(it) }
            .catchAndLog(this, null)
            .launchIn(viewScope)
    }

    /**
     * flowOn moves the upstream onEach to Dispatchers.Default, so createSuccessState runs off the
     * view's thread. The view itself is touched only through collectUiState.
     */
    fun collectHolidayForm() {
        holidayFormFlow.asSharedFlow()
            .onEach(::processHolidayFormEntity)
            .flowOn(Dispatchers.Default)
            .catchAndLog(this, null)
            .launchIn(viewScope)
    }

    /**
     * Failures go to showErrorEvent, which passes this method back as the retry action. On retry,
     * onStart first turns an Error state back into Loading.
     */
    fun loadHolidayForm() {
        flow {
            val holidayForm = HolidayPlanRepository.getHolidayForm(holidayId)
            emit(holidayForm)
        }
            .onStart {
                showLoadingIfError()
            }
            .onEach { holidayForm ->
                holidayFormFlow.emit(holidayForm)
            }
            .catchAndLog(this) { error ->
                showErrorEvent(error, onRetry = ::loadHolidayForm)
            }
            .launchIn(dataScope)
    }

    fun processHolidayFormEntity(holidayForm: HolidayFormEntity) {
        // The new state ignores the old one, so an Error or a Success with a pending uiEvent is
        // fully replaced.
        uiStateFlow.update { createSuccessState(holidayForm) }
    }

    open fun createSuccessState(
        holidayForm: HolidayFormEntity,
    ): HolidayFormBaseView.UiState.Success {
        this.holidayForm = holidayForm

        // For example, with changedStatus APPROVED and a form status that differs, the screen is
        // built as APPROVED and the plan-graph chip is shown.
        val changedStatus = changedStatus ?: holidayForm.status
        val title = HolidayFormUtils.getTitle(holidayForm.days)
        val subtitle = HolidayFormUtils.getHeaderSubtitle(
            isForAgreement = false,
            status = changedStatus,
            startDate = holidayForm.startDate,
            endDate = holidayForm.endDate,
        )
        val employeeCard = EmployeeCardPresentationModel.from(holidayForm.employeeEntity)
        val progress = ProgressStageItemPresentationModel.from(
            progress = holidayForm.progress,
            comment = holidayForm.comment,
        )
        val status = HolidayStatusPresentationModel.from(
            status = changedStatus,
            taskStatus = taskStatus,
        )
        val data = FormPresenterUtils.provideHolidayDataItems(
            holidayForm = holidayForm,
            status = status,
            isOverlap = false,
        )

        return HolidayFormBaseView.UiState.Success(
            title = title,
            subtitle = subtitle,
            isPlanGraphChipVisible = changedStatus == HolidayStatusEntity.APPROVED,
            employee = employeeCard,
            progressStages = progress,
            holidayDataItems = data,
            progressTitle = status.statusTitle,
        )
    }

    /**
     * The analytics call is skipped while no form is loaded.
     */
    fun onBackPressed() {
        RouterHolder.router.goBack()
        getHolidayStatus()?.let(analytics::onCloseClick)
    }

    fun onEmployeeCardClick() {
        RouterHolder.router.show(Screens.ColleagueScreen(id = holidayForm!!.employeeEntity.id))
        getHolidayStatus()?.let(analytics::onEmployeeCardClick)
    }

    fun onHolidayScheduleClick() {
        // Does nothing until a form is loaded.
        val holidayForm = holidayForm ?: return
        RouterHolder.router.show(Screens.HolidayScheduleScreen(holidayForm.startDate))
        getHolidayStatus()?.let(analytics::onHolidayScheduleClick)
    }

    fun onProgressCollapsed() {
        getHolidayStatus()?.let(analytics::onProgressCollapsed)
    }

    fun onDataCollapsed() {
        getHolidayStatus()?.let(analytics::onDataCollapsed)
    }

    fun eventShowed() {
        // Clearing the event after the view shows it keeps it from being shown again. This has no
        // effect outside Success.
        uiStateFlow.updateIfSuccess { it.copy(uiEvent = null) }
    }

    fun sendTooltipAnalytics() {
        analytics.showTooltip()
    }

    /**
     * Adds the event only to a Success state. In Loading or Error the event is dropped.
     */
    fun showError(error: Throwable, retryAction: (() -> Unit)? = null) {
        val event = UiEvent.Error(
            error = AppError.ErrorFactory.fromThrowableOrDefault(error, null),
            retryAction = retryAction
        )
        showEvent(event)
    }

    /**
     * In Success, the event is attached to the state. In Loading, the state becomes the Error
     * screen. In Error, neither call changes anything.
     */
    fun showErrorEvent(error: Throwable, onRetry: (() -> Unit)? = null) {
        val event = UiEvent.Error(
            error = AppError.ErrorFactory.fromThrowableOrDefault(error, null),
            retryAction = onRetry
        )
        showEvent(event)
        showLoadingError(event)
    }

    fun showEvent(uiEvent: UiEvent) {
        uiStateFlow.updateIfSuccess { it.copy(uiEvent = uiEvent) }
    }

    /**
     * Has no effect unless the state is Success. The same holds for setRightMainButtonLoading.
     */
    fun setLeftMainButtonLoading(isLoading: Boolean) {
        uiStateFlow.updateIfSuccess {
            val model = it.leftMainButton
            it.copy(
                leftMainButton = model.copy(isLoading = isLoading)
            )
        }
    }

    fun setRightMainButtonLoading(isLoading: Boolean) {
        uiStateFlow.updateIfSuccess {
            val model = it.rightMainButton
            it.copy(
                rightMainButton = model.copy(isLoading = isLoading)
            )
        }
    }

    // An error during the initial load replaces the loading screen with the error screen.
    fun showLoadingError(
        event: UiEvent.Error,
    ) {
        uiStateFlow.updateIfLoading {
            HolidayFormBaseView.UiState.Error(event)
        }
    }

    // A reload from the error screen shows the loading screen again.
    fun showLoadingIfError() {
        uiStateFlow.update { state ->
            if (state is HolidayFormBaseView.UiState.Error) {
                HolidayFormBaseView.UiState.Loading
            } else {
                state
            }
        }
    }

    /**
     * The lambda is called only when the current state is Loading. Any other state is kept as it
     * is.
     */
    inline fun MutableStateFlow<HolidayFormBaseView.UiState>.updateIfLoading(
        function: () -> HolidayFormBaseView.UiState.Error
    ) {
        update { state ->
            if (state is HolidayFormBaseView.UiState.Loading) {
                function()
            } else {
                state
            }
        }
    }

    /**
     * The lambda receives the current Success state. Loading and Error pass through unchanged.
     */
    inline fun MutableStateFlow<HolidayFormBaseView.UiState>.updateIfSuccess(
        function: (HolidayFormBaseView.UiState.Success) -> HolidayFormBaseView.UiState.Success
    ) {
        update { state ->
            if (state is HolidayFormBaseView.UiState.Success) {
                function(state)
            } else {
                state
            }
        }
    }

    /**
     * Returns null until a form is loaded, which makes each analytics call above a no-op.
     */
    fun getHolidayStatus() = holidayForm?.status

}
