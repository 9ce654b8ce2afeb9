/*
 * Keeps the year and status being edited on the holiday schedule filter, rebuilds the chip lists
 * and button flags after each change, and pushes the resulting UiState to the view.
 * currentFilterState holds the edits, while filterState supplies the default and the originally
 * applied state to compare against. processState runs once at construction, so a Success state
 * exists before bind starts collecting. onApplyClick then copies the edited filter into
 * appliedFilterState for the view to act on.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.filter

import app.mvp.BasePresenter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model.HolidayScheduleFilterFullStateEntity
import ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model.HolidayScheduleFilterStateEntity
import ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.HolidayScheduleConstants
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.filter.adapter.model.ChipPresentationModel

class HolidayScheduleFilterPresenter(
    private val filterState: HolidayScheduleFilterFullStateEntity
) : BasePresenter<HolidayScheduleFilterView>() {

    /**
     * Starts from filterState.currentState, and each selection replaces it with a copy.
     */
    private var currentFilterState = MutableStateFlow(filterState.currentState)

    private val uiStateFlow: MutableStateFlow<HolidayScheduleFilterView.UiState> =
        MutableStateFlow(HolidayScheduleFilterView.UiState.Loading)

    /**
     * ALL_YEARS comes first, then years counting down, e.g. bounds 3 and 1 give [ALL_YEARS, 3, 2,
     * 1].
     */
    private val yearList = listOf(HolidayScheduleConstants.ALL_YEARS) + (HolidayScheduleConstants.MAX_YEAR downTo HolidayScheduleConstants.MIN_YEAR).toList()

    /**
     * The null entry leads the list, so a no-status chip is offered before every enum value.
     */
    private val holidayStatusList = listOf(null, *HolidayStatusEntity.values())

    init {
        processState(currentFilterState.value)
    }

    override fun bind(view: HolidayScheduleFilterView) {
        super.bind(view)
        // Collection runs in viewScope from bind onward; as a StateFlow, uiStateFlow hands over
        // its latest value at once.
        collectUiState()
    }

    private fun collectUiState() {
        uiStateFlow
            .onEach { uiState ->
                getView()?.showUiSate(uiState = uiState)
            }
            .catchAndLog(this, null)
            .launchIn(viewScope)
    }

    private fun processState(newState: HolidayScheduleFilterStateEntity) {

        val yearItems = ChipPresentationModel.fromYear(
            years = yearList,
            selectedYear = newState.year
        )
        val statusItems = ChipPresentationModel.from(
            statusList = holidayStatusList,
            selectedStatus = newState.holidayStatus
        )
        // Each call builds a fresh Success, dropping any earlier appliedFilterState.
        // isFilterChanged compares with the default, shouldShowApplyButton with the state the
        // screen opened with, so picking the opening year again hides the button.
        uiStateFlow.update { uiState ->
            HolidayScheduleFilterView.UiState.Success(
                yearItems = yearItems,
                holidayStatusItems = statusItems,
                isFilterChanged = newState != filterState.defaultState,
                shouldShowApplyButton = newState != filterState.currentState
            )
        }
    }

    private inline fun MutableStateFlow<HolidayScheduleFilterView.UiState>.updateIfSuccess(
        transform: HolidayScheduleFilterView.UiState.Success.() -> HolidayScheduleFilterView.UiState.Success
    ) {
        // States other than Success, such as Loading, pass through unchanged.
        update { uiState ->
            (uiState as? HolidayScheduleFilterView.UiState.Success)?.transform() ?: uiState
        }
    }

    private fun applyDefaultState() {
        val newState = currentFilterState.updateAndGet { filterState.defaultState }
        processState(newState)
    }

    fun clear() {
        applyDefaultState()
    }

    fun onSelectYear(year: String) {
        // The text must parse as an Int, or toInt throws NumberFormatException.
        val newState = currentFilterState.updateAndGet { state ->
            state.copy(
                year = year.toInt()
            )
        }
        processState(newState)
    }

    fun onSelectStatus(status: String) {
        val newState = currentFilterState.updateAndGet { state ->
            state.copy(
                holidayStatus = HolidayStatusEntity.values().find { it.name == status }
            )
        }
        processState(newState)
    }

    fun onApplyClick() {
        // Has no effect while the state is Loading.
        uiStateFlow.updateIfSuccess {
            copy(
                appliedFilterState = currentFilterState.value
            )
        }
    }
}
