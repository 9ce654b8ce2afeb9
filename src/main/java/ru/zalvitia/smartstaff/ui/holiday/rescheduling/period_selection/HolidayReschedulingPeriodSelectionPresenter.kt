/*
 * Drives the screen for picking a new period when a holiday is rescheduled. Calendar data is
 * loaded once from the repository; it also becomes a DayStateResolver for that calendar year and
 * sits in a replaying shared flow. collectData combines that data with the selected range and
 * writes a UiState.Success, which the view renders after a short debounce. Taps go through
 * selectDate, the resolver and emitSelectorState, which set the selection and a tooltip event.
 * Next creates or modifies the rescheduling, puts signing data into the state, and after signing
 * navigates to confirmation; updates aimed at Success are ignored while the state is Loading or
 * Error.
 */
package ru.zalvitia.smartstaff.ui.holiday.rescheduling.period_selection

import android.util.Range
import app.renlelin.DayBusyState
import app.renlelin.DayStateResolver
import app.holiday.HolidayPeriodSelectionEntity
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import holiday2.HolidayEntity
import holiday2.HolidayReschedulingPeriodSelectionNextDataEntity
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.flow.update
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder
import ru.zalvitia.smartstaff.core.utils.TimeZoneUtil
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.core.utils.countDaysExcluding
import ru.zalvitia.smartstaff.core.utils.findOverlappingRange
import ru.zalvitia.smartstaff.core.utils.replayFirst
import ru.zalvitia.smartstaff.core.utils.replayFirstOrNull
import ru.zalvitia.smartstaff.core.utils.truncateToDayUtc
import ru.zalvitia.smartstaff.interactors.holiday.rescheduling.signing.HolidaySingingDataEntity
import ru.zalvitia.smartstaff.repositories.holiday.rescheduling.HolidayReschedulingPeriodSelectionRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.PeriodSelectionPresenterUtil
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.UiEvent
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter.model.CalendarPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.common.period_selection.adapter.model.MonthInfoParamPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.period_selection.model.NextButtonPresentationModel
import ru.zalvitia.smartstaff.ui.holiday.rescheduling.period_selection.HolidayReschedulingPeriodSelectionView.UiState

/**
 * newStartDate is the first date selected and the scroll target; together with a non-blank
 * newHolidayId it lets Next skip the repository call when the start date is left unchanged.
 */
class HolidayReschedulingPeriodSelectionPresenter(
    private val holidayId: String,
    private val newHolidayId: String?,
    private val newStartDate: Date?,
    private val isReschedulingModification: Boolean,
    private val closeTaskId: String?
) : BasePresenter<HolidayReschedulingPeriodSelectionView>() {

    /**
     * Starts as Loading; the first processData replaces it with Success, and only a Loading state
     * can become Error.
     */
    private val uiStateFlow: MutableStateFlow<UiState> = MutableStateFlow(UiState.Loading)

    /**
     * Replay of 1 with DROP_OLDEST keeps only the latest calendar data, so emit never suspends and
     * replayFirst can read the current data at any time.
     */
    private val calendarFlow = MutableSharedFlow<HolidayPeriodSelectionEntity>(1, 0, BufferOverflow.DROP_OLDEST)

    /**
     * Null means nothing is selected: both day counts become 0 and Next stays disabled.
     */
    private val selectedPeriodFlow = MutableStateFlow<Range<Date>?>(null)

    /**
     * Overwritten with the id returned by create or modify, and read when the confirmation screen
     * is opened.
     */
    private val newHolidayIdFlow = MutableStateFlow(newHolidayId.orEmpty())

    /**
     * Set when data loads and copied into every Success state until monthShowed clears it.
     */
    @Volatile
    private var scrollToMonth: Int? = null

    /**
     * Placeholder with today as both bounds and no busy data until loadCalendarData swaps in the
     * real resolver; volatile because it is replaced in dataScope and read by UI calls.
     */
    @Volatile
    private var periodSelector = DayStateResolver(
        minDate = Date(),
        maxDate = Date(),
        weekendDays = emptySet(),
        busyPeriods = emptyList(),
        redDays = emptySet(),
        minBusyDays = 0
    )

    /**
     * Both collectors run in viewScope, so they start on each bind, while loading already began in
     * init; the replayed calendar value lets a late bind still render.
     */
    override fun bind(view: HolidayReschedulingPeriodSelectionView) {
        super.bind(view)
        collectUiState()
        collectData()
    }

    /**
     * Runs at construction, before any view is bound, so data loading and the initial selection do
     * not wait for bind.
     */
    init {
        load()
        selectStartDateAfterScreenLoaded()
    }

    private fun collectUiState() {
        // Changes less than 100 ms apart collapse, so the view sees only the last state of a
        // burst.
        uiStateFlow
            .debounce(100)
            .onEach { getView()?.showUiState(it) }
            .catchAndLog(this, null)
            .launchIn(viewScope)
    }

    /**
     * combine emits nothing until calendarFlow holds a value; after that, every new selection
     * rebuilds the items and counts on Dispatchers.Default.
     */
    private fun collectData() {
        calendarFlow
            .combine(selectedPeriodFlow) { calendarData, selectedPeriod ->
                calendarData to selectedPeriod
            }
            .onEach { (calendarData, selectedPeriod) ->
                processData(
                    calendarData = calendarData,
                    selectedPeriod = selectedPeriod
                )
            }
            .flowOn(Dispatchers.Default)
            .launchIn(viewScope)
    }

    private fun processData(
        calendarData: HolidayPeriodSelectionEntity,
        selectedPeriod: Range<Date>?
    ) {
        val selectedDaysCount = if (selectedPeriod != null) {
            PeriodSelectionPresenterUtil.selectedDaysCount(selectedPeriod, calendarData)
        } else {
            0
        }

        val workingDaysCount = if (selectedPeriod != null) {
            PeriodSelectionPresenterUtil.workingDaysCount(selectedPeriod, calendarData)
        } else {
            0
        }

        val calendarItems = createCalendarItems(calendarData, selectedPeriod)

        // Next is enabled only for a period with working days whose start differs from both the
        // current and the old start. For example, if the holiday starts on 10 March, picking a
        // period from 10 March leaves Next disabled, while one from 17 March with working days
        // enables it.
        val periodChanged = workingDaysCount > 0 &&
                selectedPeriod != null &&
                calendarData.startDate != selectedPeriod.lower &&
                calendarData.oldStartDate != selectedPeriod.lower
        val nextButtonState = NextButtonPresentationModel(isEnabled = periodChanged)

        // Any non-success state is replaced by a fresh success state
        uiStateFlow.update { state ->
            val success = state as? UiState.Success ?: UiState.Success()
            success.copy(
                items = calendarItems,
                selectedDaysCount = selectedDaysCount,
                nextButtonState = nextButtonState,
                scrollToMonth = scrollToMonth
            )
        }
    }

    private fun load() {
        loadCalendarData()
    }

    /**
     * The resolver and scroll month are set before emit, so collectors reacting to the new data
     * use the matching resolver. On failure, the retry puts the state back to Loading so a
     * repeated failure can again show the error state.
     */
    private fun loadCalendarData() {
        flow { emit(HolidayReschedulingPeriodSelectionRepository.getHolidayPeriodSelectionData(holidayId)) }
            .onEach { calendarData ->
                scrollToMonth = PeriodSelectionPresenterUtil.getMonthToScroll(calendarData, newStartDate)
                periodSelector = createPeriodSelector(calendarData)
                calendarFlow.emit(calendarData)
            }
            .catchAndLog(this) { error ->
                showError(error) {
                    uiStateFlow.update { UiState.Loading }
                    load()
                }
            }
            .launchIn(dataScope)
    }

    private fun createCalendarItems(
        calendarData: HolidayPeriodSelectionEntity,
        selectedPeriod: Range<Date>?
    ): List<CalendarPresentationModel> = PeriodSelectionPresenterUtil.createCalendarItems(
        calendarData = calendarData,
        selectedPeriod = selectedPeriod
    )

    /**
     * Limits selection to 1 January through 31 December of calendarYear, with the UTC time zone
     * set on both calendars.
     */
    private fun createPeriodSelector(
        calendarData: HolidayPeriodSelectionEntity
    ): DayStateResolver {
        val calendarYear = calendarData.calendarYear
        val minDate = GregorianCalendar(calendarYear, Calendar.JANUARY, 1).apply {
            timeZone = TimeZoneUtil.getUtcTimeZone()
        }.time
        val maxDate = GregorianCalendar(calendarYear, Calendar.DECEMBER, 31).apply {
            timeZone = TimeZoneUtil.getUtcTimeZone()
        }.time
        val redDays = calendarData.redDays.toSet()

        // Substitute holidays, the user's own holidays and unavailable ranges are merged into one
        // list sorted by start date.
        val busyPeriods = ((calendarData.substituteInfo?.holidayRanges.orEmpty() +
                calendarData.currentHolidayRanges +
                calendarData.unavailableRanges
                )
            .sortedBy { it.lower })

        // The length of the current holiday, red days excluded, goes to the resolver as
        // minBusyDays; startDate and endDate must be non-null here, or !! throws.
        val minBusyDays = Range(calendarData.startDate!!, calendarData.endDate!!).countDaysExcluding(redDays)
        val weekendDays = calendarData.weekendDays.toSet()

        return DayStateResolver(
            minDate = minDate,
            maxDate = maxDate,
            redDays = redDays,
            busyPeriods = busyPeriods,
            weekendDays = weekendDays,
            minBusyDays = minBusyDays
        )
    }

    /**
     * Callers that already hold the data pass it in; otherwise the replayed value is used. The
     * selection is taken from selector.lastPeriod, not from status, and it is set even when the
     * event is ignored because the state is not Success.
     */
    private fun emitSelectorState(
        selector: DayStateResolver,
        status: DayBusyState,
        calendarData: HolidayPeriodSelectionEntity? = null
    ) {
        val data = calendarData ?: calendarFlow.replayFirst()
        val event = createPeriodSelectionEvent(status, data)
        showEvent(event)
        selectedPeriodFlow.value = selector.lastPeriod
    }

    /**
     * Only the three busy states produce a tooltip; any other state gives null, which clears the
     * current event.
     */
    private fun createPeriodSelectionEvent(
        status: DayBusyState,
        calendarData: HolidayPeriodSelectionEntity
    ): UiEvent? = when (status) {
        is DayBusyState.BusyDay -> {
            val singleDayRange = Range(status.day, status.day)
            UiEvent.BusyPeriod(
                message = TextHolder.Resource(findEventMessageForBusyPeriod(calendarData, singleDayRange)),
                period = singleDayRange
            )
        }

        is DayBusyState.BusyPeriod ->
            UiEvent.BusyPeriod(
                message = TextHolder.Resource(findEventMessageForBusyPeriod(calendarData, status.period)),
                period = status.period
            )

        is DayBusyState.WeekendsOnlyPeriod ->
            UiEvent.BusyPeriod(
                message = TextHolder.Resource(R.string.holiday_plan_tooltip_weekend_only),
                period = status.period
            )

        else -> null
    }

    /**
     * Picks the message for the busy source whose overlap with busyPeriod starts earliest. For
     * example, if in 1–10 May a substitute's holiday overlaps from 5 May and the user's own from 3
     * May, the own-holiday message wins. On a tie, minByOrNull keeps the earlier entry, so
     * substitute beats own and own beats unavailable; with no overlap at all the generic
     * unavailable text is returned.
     */
    private fun findEventMessageForBusyPeriod(
        calendarData: HolidayPeriodSelectionEntity,
        busyPeriod: Range<Date>
    ): Int {
        val substituteRange = busyPeriod.findOverlappingRange(calendarData.substituteInfo?.holidayRanges.orEmpty())
            ?.let { busyPeriod.intersect(it) }

        val myHolidayRange = busyPeriod.findOverlappingRange(calendarData.currentHolidayRanges)
            ?.let { busyPeriod.intersect(it) }

        val unavailableRange = busyPeriod.findOverlappingRange(calendarData.unavailableRanges)
            ?.let { busyPeriod.intersect(it) }

        return listOf(
            substituteRange to R.string.holiday_plan_tooltip_busy_day_others,
            myHolidayRange to R.string.holiday_plan_tooltip_busy_day_my,
            unavailableRange to R.string.holiday_rescheduling_period_selection_unavailable_day_warning
        )
            .filter { (range, _) -> range != null }
            .minByOrNull { (range, _) -> range!!.lower.time }
            ?.second
            ?: R.string.holiday_plan_tooltip_unavailable_day
    }

    private fun openConfirmationScreen() {
        val router = RouterHolder.router
        router.navigateTo(
            Screens.HolidayReschedulingConfirmationScreen(
                newHolidayId = newHolidayIdFlow.value,
                holidayId = holidayId,
                isReschedulingModification = isReschedulingModification,
                closeTaskId = closeTaskId
            )
        )
    }

    /**
     * The signing data stays in the state until signDocumentScreenOpened clears it, so the screen
     * is not opened again by a later render.
     */
    private fun openSignDocumentScreen(data: HolidayReschedulingPeriodSelectionNextDataEntity) {
        val signData = HolidaySingingDataEntity(
            holidayId = data.newHolidayId,
            documentId = data.documentToSign.id,
            title = data.title,
            subtitle = data.subtitle,
            textButton = data.textButton
        )
        uiStateFlow.updateIfSuccess { state ->
            state.copy(signingDocumentScreenData = signData)
        }
    }

    /**
     * Called after the view has shown the event, so it is not shown again.
     */
    fun eventShowed() {
        showEvent(null)
    }

    fun onMonthInfoItemClick(id: MonthInfoParamPresentationModel.ParamId) {
    }

    /**
     * Does nothing until calendar data has arrived; the schedule opens at the selected start
     * truncated to a UTC day, or with null if nothing is selected.
     */
    fun onHolidayScheduleClick() {
        if (calendarFlow.replayFirstOrNull() == null) return
        val selectedPeriod = selectedPeriodFlow.value
        val startDate = selectedPeriod?.lower?.truncateToDayUtc()
        val router = RouterHolder.router
        router.navigateTo(Screens.HolidayScheduleScreen(startDate))
    }

    /**
     * Both copies must be cleared; otherwise the next processData would put the cached month back
     * into the state.
     */
    fun monthShowed() {
        uiStateFlow.updateIfSuccess { state ->
            state.copy(scrollToMonth = null)
        }
        scrollToMonth = null
    }

    /**
     * A snapshot of the resolver is used for both resolveState and reading lastPeriod, so a
     * resolver swapped in between cannot mix the two.
     */
    fun selectDate(date: Date) {
        val selector = periodSelector
        val status = selector.resolveState(date)
        emitSelectorState(selector, status)
    }

    fun onNextClick() {
        if (uiStateFlow.value !is UiState.Success) return

        // Throws IllegalArgumentException if the resolver holds no period; the day count comes
        // from the same util that processData uses.
        val period = requireNotNull(periodSelector.lastPeriod)
        val calendarData = calendarFlow.replayFirst()
        val startDate = period.lower
        val endDate = period.upper
        val selectedDaysCount = PeriodSelectionPresenterUtil.selectedDaysCount(period, calendarData)

        val holiday = HolidayEntity(
            holidayId = holidayId,
            dateStart = startDate,
            dateEnd = endDate,
            days = selectedDaysCount
        )

        processHolidayRescheduling(holiday)
    }

    private fun processHolidayRescheduling(holiday: HolidayEntity) {
        // If the chosen start equals the start of the already created rescheduling, no request is
        // sent and the flow goes straight to confirmation.
        if (holiday.dateStart == newStartDate && !newHolidayId.isNullOrBlank()) {
            openConfirmationScreen()
            return
        }
        // The flag chooses between modify and create. The button spinner is cleared in
        // onCompletion, which runs on success and on failure.
        flow {
            emit(
                if (isReschedulingModification)
                    HolidayReschedulingPeriodSelectionRepository.modifyRescheduling(holiday)
                else
                    HolidayReschedulingPeriodSelectionRepository.createRescheduling(holiday)
            )
        }
            .onStart { setNextButtonLoading(true) }
            .onEach { result ->
                newHolidayIdFlow.value = result.newHolidayId
                openSignDocumentScreen(result)
            }
            .onCompletion { setNextButtonLoading(false) }
            .catchAndLog(this) { error -> showError(error) }
            .launchIn(dataScope)
    }

    private fun selectStartDateAfterScreenLoaded() {
        // The pair passes only when the state switches between Success and not Success, and
        // sample(500) keeps the latest pair in each half-second window. So the initial Loading
        // pair and the first Success pair usually collapse into one selection. An error followed
        // by a successful retry selects the start date again, but new calendar data alone does
        // not.
        uiStateFlow.combine(calendarFlow) { state, calendarData -> state to calendarData }
            .distinctUntilChangedBy { (state, _) -> state is UiState.Success }
            .sample(500)
            .onEach { (_, calendarData) ->
                val selector = periodSelector
                // The start of the rescheduling being edited takes precedence over the holiday's
                // current start.
                val startDate = newStartDate ?: calendarData.startDate!!
                val selectedPeriodStatus = selector.resolveState(startDate)
                emitSelectorState(periodSelector, selectedPeriodStatus, calendarData)
            }
            .launchIn(dataScope)
    }

    /**
     * Navigates using the id last stored in newHolidayIdFlow by create or modify.
     */
    fun onDocumentSigned() {
        openConfirmationScreen()
    }

    fun onBackPressed() {
    }

    fun signDocumentScreenOpened() {
        uiStateFlow.updateIfSuccess { it.copy(signingDocumentScreenData = null) }
    }

    private fun setNextButtonLoading(isLoading: Boolean) {
        uiStateFlow.updateIfSuccess { state ->
            state.copy(nextButtonState = state.nextButtonState.copy(isLoading = isLoading))
        }
    }

    /**
     * A failure while loading replaces the Loading state with Error; a failure after loading only
     * shows an event, because the event needs Success and the Error state needs Loading.
     */
    private fun showError(error: Throwable, retryAction: (() -> Unit)? = null) {
        val appError = AppError.ErrorFactory.fromThrowableOrDefault(error, null)
        showEvent(UiEvent.Error(appError, retryAction))
        showLoadingError(appError, retryAction)
    }

    private fun showLoadingError(appError: AppError, retryAction: (() -> Unit)?) {
        uiStateFlow.updateIfLoading { UiState.Error(appError, retryAction) }
    }

    private fun showEvent(uiEvent: UiEvent?) {
        uiStateFlow.updateIfSuccess { it.copy(uiEvent = uiEvent) }
    }

    /**
     * Leaves every state except Loading unchanged, so a loaded screen is never replaced by the
     * error state.
     */
    private inline fun MutableStateFlow<UiState>.updateIfLoading(function: () -> UiState.Error) {
        update { state ->
            if (state is UiState.Loading) {
                function()
            } else {
                state
            }
        }
    }

    /**
     * Leaves Loading and Error unchanged, so events, loading flags and signing data set before the
     * first Success are lost.
     */
    private inline fun MutableStateFlow<UiState>.updateIfSuccess(
        function: (UiState.Success) -> UiState.Success
    ) {
        update { state ->
            if (state is UiState.Success) {
                function(state)
            } else {
                state
            }
        }
    }
}
