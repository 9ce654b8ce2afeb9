/*
 * Loads the rescheduling confirmation data for one holiday, turns it into list items, and lets the
 * user confirm the rescheduling, reopen period selection or open the document. Loading starts in
 * init on dataScope. It stores the latest ConfirmationData in a one-slot replay flow and then puts
 * a Success state into uiStateFlow. bind starts collecting uiStateFlow on viewScope, so a view
 * bound later still gets the current state. All state changes are conditional updates on that one
 * flow: event, button and success fields change only in Success, and error screens only replace
 * Loading.
 */
package ru.zalvitia.smartstaff.ui.holiday.rescheduling.confirmation

import app.mvp.BasePresenter
import app.navigation.RouterHolder
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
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
import ru.zalvitia.smartstaff.interactors.my_tasks.task_success.model.TaskSuccessDataEntity
import ru.zalvitia.smartstaff.repositories.holiday.rescheduling.HolidayReschedulingConfirmationRepository
import ru.zalvitia.smartstaff.ui.ScreenByKey
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataHeaderPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.HolidayDataPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.adapter.data.model.IHolidayDataItemPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.confirmation.UiEvent
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.confirmation.HolidayReschedulingConfirmationView.UiState
import confirmation.ConfirmationData

class HolidayReschedulingConfirmationPresenter(
    private val holidayId: String,
    private val oldHolidayId: String,
    private val isReschedulingModification: Boolean,
    private val closeTaskId: String?
) : BasePresenter<HolidayReschedulingConfirmationView>() {
    /**
     * Constant names double as item ids in createItems, and onItemClick maps ids back by name, so
     * renaming a constant changes the ids the view sends back.
     */
    enum class Item {
        ID_NOT_EMPTY_SUBSTITUTE,
        ID_HOLIDAY_PERIOD,
        ID_DOCUMENT
    }

    /**
     * Starts as Loading. loadData moves it to Success, a load failure moves Loading to Error, and
     * retry moves Error back to Loading.
     */
    private val uiStateFlow = MutableStateFlow<UiState>(UiState.Loading)
    /**
     * One replay slot with DROP_OLDEST keeps only the newest data and lets emit return without
     * suspending; the navigation helpers read it through replayFirstOrNull.
     */
    private val confirmationDataFlow = MutableSharedFlow<ConfirmationData>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )


    /**
     * Runs before any view is bound, so the result waits in uiStateFlow until bind collects it.
     */
    init {
        loadData()
    }

    override fun bind(view: HolidayReschedulingConfirmationView) {
        super.bind(view)
        // A StateFlow hands its current value to each new collector, so the view gets the present
        // state straight away.
        collectUiState()
    }

    fun onBackPressed() {
    }

    private fun collectUiState() {
        uiStateFlow
            .onEach { state -> view?.showUiState(state) }
            .catchAndLog(this)
            .launchIn(viewScope)
    }

    /**
     * Clears the event so it is not shown again after rebinding; like showEvent, it only acts in
     * Success state.
     */
    fun eventShowed() {
        showEvent(null)
    }

    fun onItemClick(id: String) {
        // Unknown ids return quietly, for example the header ids "1", "2" and "4", which match no
        // constant.
        val item = Item.values().firstOrNull { it.name == id } ?: return
        when (item) {
            // A tap on the substitute row deliberately does nothing.
            Item.ID_NOT_EMPTY_SUBSTITUTE -> {}
            Item.ID_HOLIDAY_PERIOD -> openPeriodSelectionScreen()
            Item.ID_DOCUMENT -> openDocument()
        }
    }

    fun onItemSecondButtonClick(id: String) {
        onItemClick(id)
    }

    fun onItemFirstButtonClick(id: String) = Unit

    /**
     * Builds the list in a fixed order: an optional substitute header and row, then the dates
     * header and row, then the documents header and row, so it gives 6 items with a substitute and
     * 4 without.
     */
    private fun createItems(confirmationData: ConfirmationData): List<IHolidayDataItemPresentationModel> {
        val substitute = confirmationData.substitute
        return mutableListOf<IHolidayDataItemPresentationModel>().apply {
            if (substitute != null) {
                // Substitute
                this += HolidayDataHeaderPresentationModel(
                    id = "1",
                    text = TextHolder.Resource(R.string.create_holiday_confirmation_subtitle_substitute),
                )
                this += HolidayDataPresentationModel.getSubstitute(
                    employee = substitute,
                    id = Item.ID_NOT_EMPTY_SUBSTITUTE.name,
                ).copy(
                    firstButtonIcon = null,
                    secondButtonIcon = null,
                )
            }

            // Period
            this += HolidayDataHeaderPresentationModel(
                id = "2",
                text = TextHolder.Resource(R.string.holiday_dates),
            )
            this += HolidayDataPresentationModel.datesFrom(
                model = confirmationData,
                id = Item.ID_HOLIDAY_PERIOD.name,
            )

            // Documents
            this += HolidayDataHeaderPresentationModel(
                id = "4",
                text = TextHolder.Resource(R.string.common_documents),
            )
            this += HolidayDataPresentationModel.documentFrom(Item.ID_DOCUMENT.name, confirmationData.document)
        }
    }

    private fun loadData() {
        flow { emit(HolidayReschedulingConfirmationRepository.getConfirmationData(holidayId)) }
            .onEach { confirmationData ->
                confirmationDataFlow.emit(confirmationData)
                uiStateFlow.update {
                    UiState.Success(items = createItems(confirmationData))
                }
            }
            .catchAndLog(this) { loadError ->
                    showError(loadError) {
                        // The Error state is set back to Loading before reloading, because
                        // showLoadingError only replaces Loading and a second failure would
                        // otherwise show no error screen.
                        showLoadingIfError()
                        loadData()
                    }
                }
            .launchIn(dataScope)
    }

    /**
     * onStart and onCompletion only change a Success state; onCompletion runs after both success
     * and failure, before catchAndLog handles the error.
     */
    fun onConfirmClick() {
        flow { emit(HolidayReschedulingConfirmationRepository.confirmRescheduling(holidayId, closeTaskId)) }
            .onStart { setConfirmButtonLoadingState(true) }
            .onEach { successData ->
                notifyAboutSuccessRescheduling(successData)
            }
            .onCompletion { setConfirmButtonLoadingState(false) }
            .catchAndLog(this) { cancelError ->
                    showError(cancelError)
                }
            .launchIn(dataScope)
    }

    /**
     * The success data stays in the state until the view calls notifiedAboutSuccessRescheduling,
     * so it survives rebinding.
     */
    private fun notifyAboutSuccessRescheduling(successData: TaskSuccessDataEntity) {
        uiStateFlow.updateIfSuccess {
            copy(successReschedulingData = successData)
        }
    }

    fun notifiedAboutSuccessRescheduling() {
        uiStateFlow.updateIfSuccess {
            copy(successReschedulingData = null)
        }
    }

    private fun openDocument() {
        val confirmationData = confirmationDataFlow.replayFirstOrNull()!!
        val document = confirmationData.document
        RouterHolder.router.navigateTo(
            Screens.PdfViewerScreen(
                title = document.title,
                pdfUrl = document.url,
            )
        )
    }

    private fun openPeriodSelectionScreen() {
        val confirmationData = confirmationDataFlow.replayFirstOrNull()!!
        // First navigates by key to the period selection screen, then replaces the current screen
        // with one built for the old holiday, passing the new id and start date.
        RouterHolder.router.navigateToKey(ScreenByKey(Screens.HOLIDAY_RESCHEDULING_PERIOD_SELECTION_SCREEN_KEY))
        RouterHolder.router.replaceScreen(
                Screens.HolidayReschedulingPeriodSelectionScreen(
                    holidayId = oldHolidayId,
                    newHolidayId = holidayId,
                    newStartDate = confirmationData.dateStart,
                    isReschedulingModification = isReschedulingModification,
                    closeTaskId = closeTaskId,
                )
        )
    }

    private fun openSubstituteProfile() {
        // Returns without navigating if no data has loaded yet or there is no substitute.
        val confirmationData = confirmationDataFlow.replayFirstOrNull() ?: return
        val substitute = confirmationData.substitute ?: return
        RouterHolder.router.navigateTo(Screens.ColleagueScreen(substitute.id))
    }

    private fun setConfirmButtonLoadingState(isLoading: Boolean) {
        uiStateFlow.updateIfSuccess {
            copy(confirmButtonIsLoading = isLoading)
        }
    }


    /**
     * Both paths are tried, but their guards make at most one apply: in Success the error becomes
     * an event; in Loading it becomes an Error state with retry; in Error neither changes
     * anything.
     */
    private fun showError(error: Throwable, onRetry: (() -> Unit)? = null) {
        val model = AppError.ErrorFactory.fromThrowableOrDefault(error, null)
        showEvent(UiEvent.Error(model, onRetry))
        showLoadingError(model, onRetry)
    }

    private fun showEvent(uiEvent: UiEvent?) {
        uiStateFlow.updateIfSuccess {
            copy(
                uiEvent = uiEvent
            )
        }
    }

    private fun showLoadingError(error: AppError, onRetry: (() -> Unit)?) {
        uiStateFlow.updateIfLoading { UiState.Error(error, onRetry) }
    }

    private fun showLoadingIfError() {
        // Only Error turns into Loading; all other states stay as they are.
        uiStateFlow.update { state -> if (state is UiState.Error) UiState.Loading else state }
    }

    /**
     * Any state that is not Success is left as it is, so a late callback cannot overwrite Loading
     * or Error.
     */
    private inline fun MutableStateFlow<UiState>.updateIfSuccess(transformer: UiState.Success.() -> UiState.Success) {
        update { state -> if (state is UiState.Success) transformer(state) else state }
    }

    private inline fun MutableStateFlow<UiState>.updateIfLoading(
        transformer: () -> UiState.Error?
    ) {
        // A null from transformer keeps the current Loading state.
        update { state ->
            if (state is UiState.Loading) transformer() ?: state else state
        }
    }
}
