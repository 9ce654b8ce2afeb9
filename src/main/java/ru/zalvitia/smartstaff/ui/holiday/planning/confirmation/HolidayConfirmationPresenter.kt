/*
 * Drives the holiday confirmation screen: it loads an optional substitute employee, shows the
 * holiday data with a confirm button, and submits the holiday. A loaded or cleared substitute goes
 * into a shared flow that replays one value. Once the view is bound, each value there is rebuilt
 * into a full Success state in a state flow, and a second collector pushes that state to the view.
 * Loading flags, errors and one-shot events patch the state in place only when it already has the
 * matching variant.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.confirmation

import app.holidays.HolidayModification
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import com.github.terrakok.cicerone.ResultListenerHandler
import com.github.terrakok.cicerone.ResultListener
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.core.utils.replayFirstOrNull
import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.interactors.employee.EmployeeInteractor
import ru.zalvitia.smartstaff.interactors.holiday.planning.confirmation.model.HolidayConfirmationEntity
import ru.zalvitia.smartstaff.repositories.EmployeeRepository
import ru.zalvitia.smartstaff.repositories.holiday.planning.HolidayPlanRepository
import ru.zalvitia.smartstaff.ui.ScreenByKey
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataHeaderPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.IHolidayDataItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.confirmation.UiEvent
import ru.zalvitia.smartstaff.ui.holiday.common.model.MainButtonPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.confirmation.HolidayConfirmationView.UiState

class HolidayConfirmationPresenter(private val model: HolidayConfirmationEntity) :
    BasePresenter<HolidayConfirmationView>() {

    /**
     * Holds the result-listener registration from the latest substitute selection so
     * destroyPresenter can dispose it.
     */
    private var selectedStaffListener: ResultListenerHandler? = null

    private val uiStateFlow = MutableStateFlow<UiState>(UiState.Loading)
    /**
     * Replay of one keeps the latest substitute for later readers and late collectors. DROP_OLDEST
     * lets tryEmit in clearSubstitute always succeed without suspending.
     */
    private val substituteEmployeeFlow = MutableSharedFlow<EmployeeNetworkModel?>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val employeeInteractor = EmployeeInteractor()

    private val analytics: ConfirmationAnalytics = ConfirmationAnalytics()

    init {
        // Runs before bind, so the first substitute may be emitted before anything collects; the
        // replay slot keeps it until collectEmployeeFlow starts.
        loadStaff(model.substituteId)
    }

    private fun clearSubstitute() {
        substituteEmployeeFlow.tryEmit(null)
    }

    private fun collectEmployeeFlow() {
        // Every substitute change rebuilds the whole success state
        substituteEmployeeFlow
            .onEach {
                // The previous state is ignored, so a rebuild drops any pending uiEvent, an Error
                // state, and loading flags on the button and the substitute row.
                uiStateFlow.update { _ ->
                    UiState.Success(
                        items = createItems(model, it),
                        holidayDaysCount = model.holidayDays,
                        confirmButtonState = MainButtonPresentationModel.createForConfirmation(
                            dayCount = model.holidayDays,
                            onClick = ::onConfirmClick
                        )
                    )
                }
            }
            .launchIn(viewScope)
    }

    private fun collectUiState() {
        uiStateFlow
            .onEach {
                // With no view attached the value is dropped; a later collection of the state flow
                // starts from its current value again.
                view?.showUiState(it)
            }
            .catchAndLog(this, null)
            .launchIn(viewScope)
    }

    private fun createHoliday(model: HolidayModification) {
        flow {
            // Unit is emitted only after the repository call returns, so navigation in onEach
            // never runs when it throws.
            HolidayPlanRepository.createOrUpdateHoliday(model)
            this.emit(Unit)
        }
            .onStart {
                showConfirmationButtonLoading(true)
            }
            .onEach {
                view?.onHolidayCreateOrUpdate()
                RouterHolder.router
                    .navigateToKey(ScreenByKey(Screens.HOLIDAY_PLAN_SCREEN_KEY))
            }
            .onCompletion {
                // Runs on success and on failure, so the button spinner is always turned off.
                showConfirmationButtonLoading(false)
            }
            .catchAndLog(this) {
                // No retry is offered; the state is Success here, so the error is delivered as a
                // one-shot event.
                showError(it)
            }
            .launchIn(dataScope)
    }

    private fun createItems(
        model: HolidayConfirmationEntity,
        employee: EmployeeNetworkModel?
    ): List<IHolidayDataItemPresentationModel> {
        // A null employee gives the empty-substitute row. The two row ids are the ones the click
        // handlers below switch on.
        val substituteModel = employee?.let {
            HolidayDataPresentationModel.getSubstitute(it, ID_NOT_EMPTY_SUBSTITUTE)
        } ?: HolidayDataPresentationModel.getEmptySubstitute(id = ID_EMPTY_SUBSTITUTE)

        // Seven items with fixed ids "1" to "5" plus the substitute row, which is always last.
        return listOf(
            HolidayDataHeaderPresentationModel("1", TextHolder.Resource(R.string.holiday_dates)),
            HolidayDataPresentationModel.datesFrom(model, "2"),

            HolidayDataHeaderPresentationModel("3", TextHolder.Resource(R.string.holiday_confirm_rest_to_distribute)),
            HolidayDataPresentationModel.restDaysFrom(model, "4"),

            HolidayDataHeaderPresentationModel("5", TextHolder.Resource(R.string.create_holiday_confirmation_subtitle_substitute)),
            substituteModel,
        )
    }

    private fun loadStaff(id: String?) {
        flow {
            // A null id emits null without a request, so a model with no substituteId shows the
            // empty row.
            val employee = id?.let { EmployeeRepository.getEmployeeSuspend(it) }
            emit(employee)
        }
            .onStart {
                // On a retry from the Error screen this returns to Loading. That lets
                // showLoadingError apply again if the retry fails too.
                showLoadingIfError()
                // Has no effect on the first load, while the state is still Loading; it marks the
                // substitute row only when a new substitute is chosen over a Success state.
                setIsLoadingStaff(true)
            }
            .onEach {
                substituteEmployeeFlow.emit(it)
            }
            .onCompletion {
                setIsLoadingStaff(false)
            }
            .catchAndLog(this) {
                // The retry callback reloads the same id. showError turns this into an Error
                // screen during the first load, or an event once content is shown.
                showError(it) {
                    loadStaff(id)
                }
            }
            .launchIn(dataScope)
    }

    private fun onConfirmClick() {
        // A cleared substitute replays null, which gives a null assistantId.
        val assistantId = substituteEmployeeFlow.replayFirstOrNull()?.id

        val modificationModel = HolidayModification(
            holidayId = model.holidayId,
            taskId = model.taskId,
            startDate = model.startDate,
            endDate = model.endDate,
            holidayDays = model.holidayDays,
            assistantId = assistantId,
        )

        createHoliday(modificationModel)

        analytics.onAddHolidayButtonClick()
    }

    private fun openSubstituteProfile() {
        // Does nothing when no substitute is held, for example after it was cleared.
        val employee = substituteEmployeeFlow.replayFirstOrNull() ?: return

        RouterHolder.router.navigateTo(Screens.ColleagueScreen(employee.id))
    }

    private fun selectSubstituteEmployee() {
        selectedStaffListener = RouterHolder.router
            .setResultListener(KEY_SELECT_EMPLOYEE, object : ResultListener {
                // Only a List<String> result is used, and only its first id; any other payload or
                // an empty list leaves the substitute unchanged.
                override fun onResult(staffId: Any) {
                    (staffId as? List<String>)?.firstOrNull()?.let { id ->
                        loadStaff(id)
                    }
                }
            })

        RouterHolder.router.navigateTo(
            Screens.SelectEmployeeScreen(
                resultKey = KEY_SELECT_EMPLOYEE,
                titleResId = R.string.holiday_confirm_select_substitute,
                isInstant = true,
                autonomous = false
            )
        )
    }

    private fun setIsLoadingStaff(isLoading: Boolean) {
        uiStateFlow.updateIfSuccess { state ->
            val items = state.items.map {
                // Only the substitute row matches, under either of its two ids; the header and
                // date rows pass through unchanged.
                if (it !is HolidayDataPresentationModel || it.id !in substituteIds) return@map it
                it.copy(isLoading = isLoading)
            }

            state.copy(
                items = items
            )
        }
    }

    private fun showConfirmationButtonLoading(isLoading: Boolean) {
        uiStateFlow.updateIfSuccess {
            it.copy(confirmButtonState = it.confirmButtonState.copy(isLoading = isLoading))
        }
    }

    private fun showError(
        throwable: Throwable,
        onRetry: (() -> Unit)? = null
    ) {
        // Errors that do not map to a known AppError fall back to the null default.
        val error = AppError.ErrorFactory.fromThrowableOrDefault(throwable, null)
        // The two calls never both take effect: the event applies only in Success and the error
        // screen only in Loading. In the Error state neither changes anything.
        showEvent(UiEvent.Error(error, onRetry))
        showLoadingError(error, onRetry)
    }

    private fun showEvent(uiEvent: UiEvent?) {
        uiStateFlow.updateIfSuccess {
            it.copy(uiEvent = uiEvent)
        }
    }

    private fun showLoadingError(error: AppError, onRetry: (() -> Unit)?) {
        uiStateFlow.updateIfLoading {
            UiState.Error(error, onRetry)
        }
    }

    private fun showLoadingIfError() {
        uiStateFlow.update {
            when (it) {
                is UiState.Error -> UiState.Loading
                else -> it
            }
        }
    }

    /**
     * Replaces only a Loading state, so a failure after content is shown never wipes the content.
     */
    private fun MutableStateFlow<UiState>.updateIfLoading(updater: () -> UiState.Error) {
        update {
            when (it) {
                is UiState.Loading -> updater()
                else -> it
            }
        }
    }

    /**
     * Patches only a Success state, so button and row tweaks made before the first content, or on
     * an error screen, are ignored.
     */
    private fun MutableStateFlow<UiState>.updateIfSuccess(updater: (UiState.Success) -> UiState.Success) {
        update {
            when (it) {
                is UiState.Success -> updater(it)
                else -> it
            }
        }
    }

    override fun destroyPresenter() {
        super.destroyPresenter()

        // Unregisters the selection listener so a late result cannot call loadStaff on a destroyed
        // presenter.
        selectedStaffListener?.dispose()
    }

    override fun bind(view: HolidayConfirmationView) {
        super.bind(view)

        // Both collectors use viewScope and start here, so state reaches the view only after
        // binding; the replayed substitute then builds the first Success state.
        collectUiState()
        collectEmployeeFlow()
    }

    fun eventShowed() {
        // The view calls this after showing an event; clearing it stops the same event from being
        // shown again on the next state emission.
        showEvent(null)
    }

    fun onBackPressed() {
        analytics.onBackClick()
    }

    /**
     * The empty row starts selection, while a filled row opens that colleague's profile.
     */
    fun onItemClick(id: String) {
        when (id) {
            ID_EMPTY_SUBSTITUTE -> {
                selectSubstituteEmployee()
                analytics.onSelectSubstituteClick()
            }

            ID_NOT_EMPTY_SUBSTITUTE -> {
                openSubstituteProfile()
                analytics.onOpenSubstituteProfileClick()
            }
        }
    }

    /**
     * Only a filled substitute row has an edit action, which reopens selection.
     */
    fun onItemFirstButtonClick(id: String) {
        when (id) {
            ID_NOT_EMPTY_SUBSTITUTE -> {
                selectSubstituteEmployee()
                analytics.onEditSubstituteClick()
            }
        }
    }

    /**
     * On a filled row this clears the substitute; on the empty row it starts selection like a row
     * click.
     */
    fun onItemSecondButtonClick(id: String) {
        when (id) {
            ID_NOT_EMPTY_SUBSTITUTE -> {
                clearSubstitute()
                analytics.onDeleteSubstituteClick()
            }

            ID_EMPTY_SUBSTITUTE -> {
                selectSubstituteEmployee()
                analytics.onSelectSubstituteClick()
            }
        }
    }

    companion object {
        private const val ID_EMPTY_SUBSTITUTE = "empty-substitute"
        private const val ID_NOT_EMPTY_SUBSTITUTE = "not-empty-substitute"

        /**
         * Lets setIsLoadingStaff find the substitute row whichever of its two ids it has.
         */
        private val substituteIds = listOf(ID_EMPTY_SUBSTITUTE, ID_NOT_EMPTY_SUBSTITUTE)

        /**
         * Pairs the result listener with the selection screen's result key; both must use the same
         * value.
         */
        private const val KEY_SELECT_EMPLOYEE = "employee-selected-key"
    }
}
