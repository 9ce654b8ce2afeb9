/*
 * Drives a screen for picking a holiday period within one calendar year. It loads the year's data
 * from HolidayPlanRepository, builds a PeriodSelector from it and turns every selection change
 * into a UiState that the view renders. Loaded data goes into calendarFlow. User actions change
 * periodSelector and push a SelectorState into selectorStateFlow, and collectData combines both
 * flows in processData, which writes uiStateFlow. Loading starts in init, before any view is
 * bound, so calendarFlow's replay hands the data to collectors that start later in bind. One-shot
 * messages travel inside UiState.Success as uiEvent until eventShowed clears them.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.period_selection

import android.util.Range
import app.renlelin.PeriodSelector
import app.renlelin.SelectionStatus
import app.renlelin.SelectorState
import app.holiday.HolidayPeriodSelectionEntity
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.utils.TimeZoneUtil
import ru.zalvitia.smartstaff.core.utils.addDaysUtc
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.core.utils.overlaps
import ru.zalvitia.smartstaff.core.utils.replayFirst
import ru.zalvitia.smartstaff.core.utils.replayFirstOrNull
import ru.zalvitia.smartstaff.core.utils.truncateToDayUtc
import ru.zalvitia.smartstaff.interactors.holiday.planning.confirmation.model.HolidayConfirmationEntity
import ru.zalvitia.smartstaff.repositories.holiday.planning.HolidayPlanRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.PeriodSelectionPresenterUtil
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.UiEvent
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter.model.CalendarPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter.model.MonthInfoParamPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.planning.period_selection.HolidayPeriodSelectionView.UiState
import ru.zalvitia.smartstaff.ui.holiday.planning.period_selection.analytics.PeriodSelectionAnalytics
import ru.zalvitia.smartstaff.ui.holiday.planning.period_selection.model.ButtonsStatePresentationModel

/**
 * taskId and holidayId go unchanged into the repository query and into the entity passed to the
 * confirmation screen.
 */
class HolidayPeriodSelectionPresenter(private val taskId: String, private val holidayId: String?) :
    BasePresenter<HolidayPeriodSelectionView>() {

    /**
     * Starts as Loading. processData moves it to Success, and a load failure turns it into Error
     * only while it is still Loading.
     */
    private val uiStateFlow = MutableStateFlow<UiState>(UiState.Loading)

    /**
     * Keeps only the latest calendar data. With a replay slot and DROP_OLDEST, emit never
     * suspends, and other methods read the value back through replayFirst.
     */
    private val calendarFlow = MutableSharedFlow<HolidayPeriodSelectionEntity>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val selectorStateFlow = MutableStateFlow(SelectorState.EMPTY)

    /**
     * Set on each load and consumed once by processData, so later selection changes do not scroll
     * the calendar again.
     */
    @Volatile
    private var scrollToMonth: Int? = null

    private val analytics: PeriodSelectionAnalytics = PeriodSelectionAnalytics()

    /**
     * loadCalendarData replaces the whole object. Until then both bounds are the current time,
     * there are no red days or busy periods, and maxDays is 0.
     */
    @Volatile
    private var periodSelector: PeriodSelector = PeriodSelector(Date(), Date(), emptySet(), emptyList(), 0)

    init {
        // Starts in the constructor, so the fetch does not wait for a view to bind.
        load()
    }

    /**
     * Each bind starts two collectors in viewScope. The replayed calendar value means a view that
     * binds again gets the current data without a reload.
     */
    override fun bind(view: HolidayPeriodSelectionView) {
        super.bind(view)
        collectUiState()
        collectData()
    }

    private fun load() {
        loadCalendarData()
    }

    fun selectDate(date: Date) {
        // onDateSelected changes the selector itself and returns a status, which can report a busy
        // day or period for the tooltip logic.
        val selectionStatus = periodSelector.onDateSelected(date)
        emitSelectorState(periodSelector, selectionStatus)
    }

    fun increasePeriod() {
        periodSelector.pendingStart = null
        if (periodSelector.canExtend()) {
            val range = periodSelector.pendingPeriod!!
            // Only the end moves, by one UTC day: for example, Mar 3 to Mar 7 becomes Mar 3 to Mar
            // 8.
            periodSelector.pendingPeriod = Range(range.lower, range.upper.addDaysUtc(1))
        }
        emitSelectorState(periodSelector)
        analytics.onIncreaseClick()
    }

    fun decreasePeriod() {
        periodSelector.pendingStart = null
        val range = periodSelector.pendingPeriod
        // A period never shrinks below one day: Mar 3 to Mar 4 becomes Mar 3 to Mar 3, which then
        // stays as it is.
        if (range != null && range.lower < range.upper) {
            periodSelector.pendingPeriod = Range(range.lower, range.upper.addDaysUtc(-1))
        }
        emitSelectorState(periodSelector)
        analytics.onDecreaseClick()
    }

    /**
     * Called by the view once it has scrolled, so re-emitting the Success state does not scroll
     * again.
     */
    fun monthShowed() {
        uiStateFlow.update { oldValue ->
            if (oldValue is UiState.Success) {
                oldValue.copy(scrollToMonth = null)
            } else {
                oldValue
            }
        }
    }

    fun eventShowed() {
        showEvent(null)
    }

    fun onBackPressed() {
        analytics.onBackClick()
    }

    fun onHolidayScheduleClick() {
        // Does nothing until the calendar data has loaded.
        calendarFlow.replayFirstOrNull() ?: return
        // The start of the current selection, cut to its UTC day, becomes the date selected on the
        // next screen. It is null when nothing is selected.
        val scheduledHolidaysStartDate = selectorStateFlow.value.period?.lower
        RouterHolder.router.navigateTo(
            Screens.HolidayScheduleScreen(
                initialSelectedDate = scheduledHolidaysStartDate?.truncateToDayUtc()
            )
        )
        analytics.onHolidayScheduleClick()
    }

    fun onMonthInfoItemClick(id: MonthInfoParamPresentationModel.ParamId) {
        analytics.onMonthInfoItemClick(id = id)
    }

    fun onNextClick() {
        // Throws when no period is pending. The Next button is enabled only when the selection has
        // working days, and that requires a period.
        val period = requireNotNull(periodSelector.pendingPeriod)
        val calendarData = calendarFlow.replayFirst()
        val selectedDays =
            PeriodSelectionPresenterUtil.selectedDaysCount(period, calendarData)
        // The remaining balance subtracts the counted days: for example, 28 days left and 10
        // selected gives 18.
        val holidayParams = HolidayConfirmationEntity(
            taskId = taskId,
            holidayId = holidayId,
            startDate = period.lower,
            endDate = period.upper,
            holidayDays = selectedDays,
            holidaysRest = calendarData.holidaysRest - selectedDays,
            substituteId = calendarData.substituteInfo?.id
        )
        RouterHolder.router.navigateTo(Screens.HolidayConfirmationScreen(holidayParams))
        analytics.onNextButtonClick()
    }

    private fun loadCalendarData() {
        // A one-shot flow launched in dataScope, so it keeps running whether or not a view is
        // bound.
        flow { emit(HolidayPlanRepository.getHolidayPeriodSelectionData(taskId, holidayId)) }
            .onEach { calendarData ->
                scrollToMonth = PeriodSelectionPresenterUtil.getMonthToScroll(calendarData)
                periodSelector = createPeriodSelector(calendarData)
                calendarFlow.emit(calendarData)
            }.catchAndLog(this) { throwable ->
                showError(throwable) {
                    uiStateFlow.update { UiState.Loading }
                    load()
                }
            }.launchIn(dataScope)
    }

    private fun createPeriodSelector(calendarData: HolidayPeriodSelectionEntity): PeriodSelector {
        // The selectable range is Jan 1 to Dec 31 of calendarYear, with the calendar's zone set to
        // UTC before its time is read.
        val calendarStart =
            GregorianCalendar(calendarData.calendarYear, Calendar.JANUARY, 1).apply {
                timeZone = TimeZoneUtil.getUtcTimeZone()
            }.time
        val calendarEnd =
            GregorianCalendar(calendarData.calendarYear, Calendar.DECEMBER, 31).apply {
                timeZone = TimeZoneUtil.getUtcTimeZone()
            }.time

        val substituteHolidays = calendarData.substituteInfo?.holidayRanges ?: emptyList()
        // The substitute's holidays, the employee's current holidays and the unavailable ranges
        // all become busy periods, sorted by start date.
        val unavailablePeriods =
            substituteHolidays + calendarData.currentHolidayRanges + calendarData.unavailableRanges

        val periodSelector = PeriodSelector(
            minDate = calendarStart,
            maxDate = calendarEnd,
            redDays = calendarData.redDays.toSet(),
            busyPeriods = unavailablePeriods.sortedBy { it.lower },
            maxDays = calendarData.holidaysRest
        )

        // An existing period is restored by replaying two taps, start then end. calendarData is
        // passed explicitly because calendarFlow has not been emitted yet at this point.
        if (calendarData.startDate != null && calendarData.endDate != null) {
            periodSelector.onDateSelected(calendarData.startDate)
            periodSelector.onDateSelected(calendarData.endDate)
            emitSelectorState(periodSelector, calendarData = calendarData)
        }

        return periodSelector
    }

    private fun collectData() {
        // combine emits only after both flows have a value. selectorStateFlow starts with EMPTY,
        // so the first calendar emission already renders. flowOn moves processData onto
        // Dispatchers.Default.
        calendarFlow.combine(selectorStateFlow) { calendarData, selectorState ->
            Pair(calendarData, selectorState)
        }.onEach { (calendarData, selectorState) ->
            processData(
                calendarData = calendarData,
                selectorState = selectorState
            )
        }.flowOn(Dispatchers.Default).launchIn(viewScope)
    }

    private fun collectUiState() {
        // The debounce merges quick successive updates into one render, such as showEvent followed
        // by processData.
        uiStateFlow.debounce(UI_STATE_DEBOUNCE_MS).onEach { state ->
            view?.showUiState(state)
        }.catchAndLog(this, null).launchIn(viewScope)
    }

    /**
     * The tooltip event is written into uiStateFlow before selectorStateFlow changes, and that
     * change then triggers processData.
     */
    private fun emitSelectorState(
        selector: PeriodSelector,
        selectionStatus: SelectionStatus? = null,
        calendarData: HolidayPeriodSelectionEntity? = null
    ) {
        val data = calendarData ?: calendarFlow.replayFirst()
        val selectorPeriod = selector.pendingPeriod
        val state =
            SelectorState(
                period = selector.pendingPeriod,
                canIncrease = selector.canExtend(),
                canDecrease = selectorPeriod != null && selectorPeriod.lower < selectorPeriod.upper,
                selectionStatus = selectionStatus
            )
        // A null event clears any tooltip left from the previous selection.
        showEvent(createBusyPeriodOrWeekendOnlyEvent(state, data))
        selectorStateFlow.value = state
    }

    /**
     * Turns the calendar data and the selection into the Success state. It counts the selected
     * days against the balance and the working days for the Next button, and builds the calendar
     * items.
     */
    private fun processData(
        calendarData: HolidayPeriodSelectionEntity,
        selectorState: SelectorState
    ) {
        val selectedPeriod = selectorState.period
        val selectedDaysCount = selectedPeriod?.let {
            PeriodSelectionPresenterUtil.selectedDaysCount(
                selectedPeriod = it,
                calendarData = calendarData
            )
        } ?: 0
        val holidaysLeft = calendarData.holidaysRest - selectedDaysCount
        val workingDaysCount = selectedPeriod?.let {
            PeriodSelectionPresenterUtil.workingDaysCount(
                selectedPeriod = it,
                calendarData = calendarData
            )
        } ?: 0
        val buttonsState = ButtonsStatePresentationModel(
            isMinusEnabled = selectorState.canDecrease,
            isPlusEnabled = selectorState.canIncrease,
            isNextButtonEnabled = workingDaysCount > 0
        )
        val calendarItems = createCalendarItems(
            calendarData = calendarData,
            selectedPeriod = selectedPeriod
        )
        // Read and clear, so the scroll target reaches the view once.
        val scrollToMonth = this.scrollToMonth
        this.scrollToMonth = null
        // Starting from the existing Success keeps fields this method does not set, such as
        // uiEvent.
        uiStateFlow.update { oldValue ->
            val successState = if (oldValue is UiState.Success) {
                oldValue
            } else {
                UiState.Success()
            }
            successState.copy(
                items = calendarItems,
                selectedDaysCount = selectedDaysCount,
                daysToDistribute = holidaysLeft.toString(),
                buttonsState = buttonsState,
                scrollToMonth = scrollToMonth
            )
        }
    }

    private fun createCalendarItems(
        calendarData: HolidayPeriodSelectionEntity,
        selectedPeriod: Range<Date>?
    ): List<CalendarPresentationModel> {

        return PeriodSelectionPresenterUtil.createCalendarItems(calendarData, selectedPeriod)
    }

    /**
     * Returns a tooltip event for one of two cases, a busy date hit by the selector or a selection
     * with no working days that overlaps a weekend range. The busy case wins when both apply.
     */
    private fun createBusyPeriodOrWeekendOnlyEvent(
        selectorState: SelectorState,
        calendarData: HolidayPeriodSelectionEntity
    ): UiEvent? {
        var needReloadData: Range<Date>? = null
        val selectedPeriod = selectorState.period
        val selectedDaysCount =
            selectedPeriod?.let { PeriodSelectionPresenterUtil.workingDaysCount(it, calendarData) } ?: 0
        // A selection without working days that touches a weekend range is reported as a whole
        if (selectedDaysCount == 0) {
            // For example, a Saturday-to-Sunday selection overlapping a weekend range gives 0
            // working days, so the whole selection is reported.
            needReloadData = selectedPeriod?.takeIf {
                calendarData.weekendRanges.firstOrNull { selectedPeriod.overlaps(it) } != null
            }
        }
        val selectionStatus = selectorState.selectionStatus
        val busyPeriod = when (selectionStatus) {
            is SelectionStatus.BusyPeriod -> selectionStatus.period
            is SelectionStatus.BusyDay -> Range(selectionStatus.date, selectionStatus.date)
            else -> null
        }
        needReloadData = busyPeriod ?: needReloadData
        if (needReloadData == null) return null
        val errorMssgRes = if (busyPeriod != null) {
            findEventMessageForBusyPeriod(
                calendarData = calendarData,
                busyPeriod = busyPeriod
            )
        } else {
            R.string.holiday_plan_tooltip_weekend_only
        }
        return UiEvent.BusyPeriod(TextHolder.Resource(errorMssgRes), period = needReloadData)
    }

    /**
     * Uses the own-holiday message if the busy range overlaps any of the employee's current
     * holidays, and the message about others otherwise.
     */
    private fun findEventMessageForBusyPeriod(
        calendarData: HolidayPeriodSelectionEntity,
        busyPeriod: Range<Date>
    ): Int {
        val ownHolidays = calendarData.currentHolidayRanges
        ownHolidays.forEach {
            if (busyPeriod.overlaps(it)) {
                return R.string.holiday_plan_tooltip_busy_day_my
            }
        }
        return R.string.holiday_plan_tooltip_busy_day_others
    }

    /**
     * Applied only in Success. In Loading or Error the event is dropped.
     */
    private fun showEvent(uiEvent: UiEvent?) {
        uiStateFlow.update { oldValue ->
            when (oldValue) {
                is UiState.Success -> {
                    oldValue.copy(uiEvent = uiEvent)
                }
                else -> {
                    oldValue
                }
            }
        }
    }

    /**
     * The current state decides how the error shows: in Success it becomes a uiEvent, in Loading
     * it becomes the Error screen.
     */
    private fun showError(error: Throwable, retryAction: (() -> Unit)? = null) {
        val appError = AppError.ErrorFactory.fromThrowableOrDefault(error, null)
        showEvent(UiEvent.Error(appError, retryAction))
        showLoadingError(appError, retryAction)
    }

    private fun showLoadingError(appError: AppError, retryAction: (() -> Unit)?) {
        uiStateFlow.updateIfLoading {
            UiState.Error(error = appError, retryAction = retryAction)
        }
    }

    /**
     * Replaces the state only while it is Loading, and leaves every other state unchanged.
     */
    private fun MutableStateFlow<UiState>.updateIfLoading(
        transform: () -> UiState.Error
    ) {
        update {
            when (it) {
                is UiState.Loading -> {
                    transform() ?: it
                }
                else -> {
                    it
                }
            }
        }
    }

    /**
     * Applies transform only to a Success state. A null result keeps the old state.
     */
    private fun MutableStateFlow<UiState>.updateIfSuccess(
        transform: (UiState.Success) -> UiState.Success?
    ) {
        update {
            when (it) {
                is UiState.Success -> {
                    transform(it) ?: it
                }
                else -> {
                    it
                }
            }
        }
    }

    private companion object {
        /**
         * Delay before the view receives a state.
         */
        const val UI_STATE_DEBOUNCE_MS = 100L
    }
}
