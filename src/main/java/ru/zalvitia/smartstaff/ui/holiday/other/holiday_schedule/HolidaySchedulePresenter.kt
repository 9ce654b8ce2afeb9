/*
 * Drives the holiday schedule screen. It loads one year's schedule for the current date, filters
 * it by search text, holiday status, year and selected day, builds a Gantt chart model, and
 * publishes a single UI state to the view. The shared state lives in MutableStateFlows: the
 * current date with a one-shot scroll flag, the filter with a one-shot nearest-event flag, the
 * last loaded year, the last selected filter type and the UI state. bind must run first, because
 * it starts the pipeline that turns date and filter changes into UI states and the collector that
 * passes each state to the view. The public handlers only update these flows, and the pipeline
 * reacts to the changes.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule

import app.mvp.BasePresenter
import app.navigation.RouterHolder
import schedule.HolidayEntry
import schedule.HolidayScheduleData
import schedule.HolidayScheduleFilterData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.applicationResources
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.core.utils.dayOfYearUtc
import ru.zalvitia.smartstaff.core.utils.getUtcMonth
import ru.zalvitia.smartstaff.core.utils.getUtcYear
import ru.zalvitia.smartstaff.core.utils.toUtcCalendar
import ru.zalvitia.smartstaff.core.utils.truncateToUtcDay
import ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.HolidayScheduleInteractor
import ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model.HolidayScheduleFilterFullStateEntity
import ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.model.HolidayScheduleFilterStateEntity
import ru.zalvitia.smartstaff.repositories.TooltipRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.DayTypePresentationModel
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.EmptyStateTypePresentationModel
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model.GanttPresentationModel
import java.util.Calendar
import java.util.Date
import kotlin.random.Random

class HolidaySchedulePresenter(
    initialCurrentDate: Date?
) : BasePresenter<HolidayScheduleView>() {

    /**
     * Holds the date the chart is centred on, which is today truncated to a UTC day when no start
     * date is given. Its scroll flag asks the pipeline to scroll once and is cleared after that
     * emission.
     */
    private val currentDateFlow = MutableStateFlow(
        CurrentDate(initialCurrentDate ?: Date().truncateToUtcDay())
    )
    /**
     * Must stay declared after currentDateFlow, because createLoading reads currentDateFlow.value
     * while the properties are being initialised.
     */
    private val uiStateFlow = MutableStateFlow<HolidayScheduleView.UiState>(createLoading())
    internal val interactor = HolidayScheduleInteractor
    /**
     * Holds the year together with the schedule loaded for it. Only createScheduleFlow sets it,
     * and collectScreenDataFlow reads it so the same year is not loaded twice.
     */
    internal val scheduleDataFlow = MutableStateFlow<Pair<Int, HolidayScheduleData>?>(null)
    /**
     * Holds the Gantt model that was last published, which findPreviousFilterType reads.
     */
    internal val ganttDataFlow = MutableStateFlow<GanttPresentationModel?>(null)
    /**
     * Holds the active filter plus a one-shot request to scroll to the nearest event, which
     * findIndexOfNearestEvent clears.
     */
    internal val filtersAndScrollToEvenFlow =
        MutableStateFlow(
            FilterAndScrollToEvent(
                filter = HolidayScheduleFilterData("", null, 0, null),
                shouldScrollToNearestEvent = false
            )
        )
    /**
     * Serves as the baseline for counting filter changes: all years and no holiday status. The
     * query and the chosen day never take part in the count.
     */
    private val defaultFilterScreenState = HolidayScheduleFilterStateEntity(
        year = HolidayScheduleConstants.ALL_YEARS,
        holidayStatus = null
    )
    /**
     * Records which filter the user touched last. It picks the empty-state message and decides
     * what resetFilter clears.
     */
    private val lastSelectedFilter = MutableStateFlow<FilterType>(FilterType.SEARCH)

    /**
     * Maps each date to a one-shot flow of the date and its schedule, taken from the cache or
     * loaded. flatMapLatest drops the inner flow of an earlier date, so a slow load of a year that
     * was left behind is cancelled.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    internal fun collectScreenDataFlow() {
        // Latest screen date and the schedule/filter pair the Gantt model was last built from
        val screenDate = MutableStateFlow<CurrentDate?>(null)
        // Lets the Gantt model be rebuilt only when the schedule or the filter differs by equals
        // from the pair it was built from. Moving between days of the same year therefore reuses
        // the cached model.
        val ganttSource = MutableStateFlow<Pair<HolidayScheduleData, HolidayScheduleFilterData>?>(null)
        val ganttCache = MutableStateFlow<GanttPresentationModel?>(null)
        currentDateFlow
            .mapLatest { currentDate ->
                val scheduleLoaded = scheduleDataFlow.value
                val currentYear = currentDate.date.getUtcYear()
                // The schedule of the same year is reused instead of being loaded again
                if (scheduleLoaded != null && scheduleLoaded.first == currentYear) {
                    // flowOf emits at once, so no Loading state is shown for a year that is
                    // already cached.
                    flowOf(Pair(currentDate, scheduleLoaded.second))
                } else {
                    // If loading fails, the error is rethrown and stops this pipeline. The Error
                    // state's retry then starts collectScreenDataFlow again.
                    createScheduleFlow(currentYear).map { schedule -> Pair(currentDate, schedule) }
                }
            }
            .flatMapLatest { screenDataFlow ->
                val filteredDataFlow = combine(
                    screenDataFlow.onEach { (currentDate, _) -> screenDate.value = currentDate },
                    filtersAndScrollToEvenFlow
                ) { (_, schedule), filters ->
                    val source = Pair(schedule, filters.filter)
                    val cachedGantt = ganttCache.value
                    val model = if (cachedGantt != null && ganttSource.value == source) {
                        cachedGantt
                    } else {
                        schedule.transformToGanttModel(filters.filter).also { built ->
                            ganttCache.value = built
                            ganttSource.value = source
                        }
                    }
                    ganttDataFlow.value = model
                    Triple(filters.filter, filters.shouldScrollToNearestEvent, model)
                }
                // Pairs the latest recorded date with the latest filtered triple. filterNotNull
                // holds back output until the first date has been recorded.
                combine(screenDate.filterNotNull(), filteredDataFlow, ::Pair)
            }
            .onEach { (currentDate, screenData) ->
                val (filter, shouldScrollToNearestEvent, model) = screenData
                // Keeps the fields of an existing Success state. The first success after Loading
                // or Error centres on today's 0-based index, so the 32nd day of the year gives 31.
                uiStateFlow.update { currentState ->
                    val currentUiState = currentState as? HolidayScheduleView.UiState.Success
                        ?: HolidayScheduleView.UiState.Success(
                            centralIndex = currentDate.date.dayOfYearUtc() - 1
                        )
                    // Computes a nearest-event index only when one is requested, and the lookup
                    // also clears that request.
                    val scrollToIndexFiltered = if (shouldScrollToNearestEvent) {
                        findIndexOfNearestEvent(currentDate.date, model)
                    } else {
                        null
                    }
                    // Writing a new value into shouldScrollToIndex is how a scroll is requested,
                    // here with a random value and in scrollToDay with an increment.
                    val shouldScrollToIndex = if (currentDate.shouldScrollScrollToDate) {
                        Random.nextInt()
                    } else {
                        currentUiState.shouldScrollToIndex
                    }
                    val emptyStateType = findEmptyState(model, filter)
                    val currentYear = currentDate.date.getUtcYear()
                    // Shows the year arrows only when rows exist, the year filter is ALL_YEARS,
                    // and the year lies inside the MIN_YEAR and MAX_YEAR bounds. At MAX_YEAR, for
                    // example, canIncreaseYear is false.
                    val isShowPrevious =
                        model.colleagues.isNotEmpty() && filter.year == HolidayScheduleConstants.ALL_YEARS && currentYear > HolidayScheduleConstants.MIN_YEAR
                    val isShowNext =
                        model.colleagues.isNotEmpty() && filter.year == HolidayScheduleConstants.ALL_YEARS &&
                            currentYear < HolidayScheduleConstants.MAX_YEAR
                    currentUiState.copy(
                        yearMonth = getMonthYearString(currentDate.date),
                        ganttData = model,
                        filterChangesCount = createFilterScreenState().countChanges(),
                        centralIndex = scrollToIndexFiltered ?: currentUiState.centralIndex,
                        shouldScrollToIndex = shouldScrollToIndex,
                        canDecreaseYear = isShowPrevious,
                        canIncreaseYear = isShowNext,
                        showEmptyState = emptyStateType
                    )
                }
                // When the flag was true, the copy differs from the current value and runs the
                // pipeline again with the cached schedule. When the flag is already false,
                // StateFlow sees an equal value and emits nothing.
                currentDateFlow.update { date -> date.copy(shouldScrollScrollToDate = false) }
            }
            .catchAndLog(this, null)
            .flowOn(Dispatchers.IO)
            .launchIn(viewScope)
    }

    /**
     * Passes every state to the view while one is bound. A StateFlow gives the current state at
     * once to a new collector.
     */
    private fun collectUiState() {
        uiStateFlow.onEach { uiState -> view?.showUiState(uiState) }
            .catchAndLog(this, null)
            .launchIn(viewScope)
    }

    /**
     * Pairs the default filter with the current year and status, so only those two fields can
     * count as changes.
     */
    private fun createFilterScreenState(): HolidayScheduleFilterFullStateEntity {
        val filter = filtersAndScrollToEvenFlow.value.filter
        return HolidayScheduleFilterFullStateEntity(
            defaultState = defaultFilterScreenState,
            currentState = HolidayScheduleFilterStateEntity(
                year = filter.year,
                holidayStatus = filter.holidayStatus
            )
        )
    }

    private fun createLoading(): HolidayScheduleView.UiState.Loading {
        return HolidayScheduleView.UiState.Loading(
            getMonthYearString(currentDateFlow.value.date)
        )
    }

    /**
     * Waits 250 ms and switches the state to Loading before calling getSchedule, then caches the
     * result with its year. Because Loading is already set by then, a failure normally replaces it
     * with an Error whose retry restarts the collection, and then the error is rethrown.
     */
    private fun createScheduleFlow(year: Int): Flow<HolidayScheduleData> {
        return flow {
            emit(interactor.getSchedule(year))
        }.onStart {
            delay(250)
            uiStateFlow.update { createLoading() }
        }.map { schedule ->
            scheduleDataFlow.value = Pair(year, schedule)
            schedule
        }.catch { error ->
            showLoadingError(AppError.ErrorFactory.fromThrowableOrDefault(error, null)) { collectScreenDataFlow() }
            throw error
        }
    }

    /**
     * Returns an empty state when the query or the chosen day leaves no colleagues, or when year
     * or status filters are changed and ganttData.hasEvents() is false. lastSelectedFilter decides
     * which message appears.
     */
    private fun findEmptyState(
        ganttData: GanttPresentationModel,
        filter: HolidayScheduleFilterData
    ): EmptyStateTypePresentationModel? {
        val numberOfFilters = HolidayScheduleFilterFullStateEntity(
            defaultState = defaultFilterScreenState,
            currentState = HolidayScheduleFilterStateEntity(
                year = filter.year,
                holidayStatus = filter.holidayStatus
            )
        ).countChanges()
        return when {
            (ganttData.colleagues.isEmpty()
                    && (filter.query.isNotBlank() || filter.dayOfYear != null)) || (numberOfFilters != 0 && !ganttData.hasEvents()) -> {
                when (lastSelectedFilter.value) {
                    FilterType.SEARCH -> EmptyStateTypePresentationModel.NOT_FOUND_EMPTY_STATE
                    FilterType.EVENT_IN_DAY -> EmptyStateTypePresentationModel.NO_EVENTS_IN_DAY_EMPTY_STATE
                    FilterType.FILTERS_SCREEN -> EmptyStateTypePresentationModel.NO_EVENTS_EMPTY_STATE
                }
            }
            else -> null
        }
    }

    /**
     * Starts at the current day's 0-based index, the 1-based day of year minus one. On 1
     * January the search begins at index 0. Every row is assumed to be as long as the first.
     */
    private fun findIndexOfNearestEvent(currentDate: Date, ganttData: GanttPresentationModel): Int? {
        val days = ganttData.days.firstOrNull() ?: return null
        return try {
            // Returns the first column, from today onward, where any row holds a day that is not
            // FREE. For example, with today at index 40 and the first holiday at 45, the result is
            // 45.
            for (index in (currentDate.dayOfYearUtc() - 1)..days.lastIndex) {
                if (ganttData.days.any { dayItems ->
                        dayItems[index].type != DayTypePresentationModel.FREE
                    }
                ) {
                    return index
                }
            }
            null
        } finally {
            // Clears the request in finally, so it is reset after a match, after no match and
            // after an exception alike.
            filtersAndScrollToEvenFlow.update { event ->
                event.copy(shouldScrollToNearestEvent = false)
            }
        }
    }

    /**
     * Chooses the filter type to fall back to when the current one is cleared. Search wins if the
     * query still leaves no colleagues; otherwise the day filter if it does; otherwise the filters
     * screen.
     */
    private fun findPreviousFilterType(current: FilterType): FilterType {
        val ganttData = ganttDataFlow.value
        val filter = filtersAndScrollToEvenFlow.value.filter
        return when {
            current != FilterType.SEARCH && ganttData != null && ganttData.colleagues.isEmpty() && filter.query.isNotBlank() -> FilterType.SEARCH
            current != FilterType.EVENT_IN_DAY && ganttData != null && ganttData.colleagues.isEmpty() && filter.dayOfYear != null -> FilterType.EVENT_IN_DAY
            else -> FilterType.FILTERS_SCREEN
        }
    }

    private fun getMonthYearString(date: Date): String {
        val months = applicationResources().getStringArray(R.array.months_full_uppercase)
        // Calendar months are 0-based, so month 0 takes the first entry of the array.
        return "${months[date.getUtcMonth()]} ${date.getUtcYear()}"
    }

    /**
     * Works only in Success and bumps the scroll value by one, so the same day can be requested
     * twice in a row.
     */
    private fun scrollToDay(day: Date) {
        val scrollToIndex = day.dayOfYearUtc() - 1
        uiStateFlow.updateIfSuccess { currentUiState ->
            currentUiState.copy(
                centralIndex = scrollToIndex,
                shouldScrollToIndex = currentUiState.shouldScrollToIndex + 1
            )
        }
    }

    /**
     * Replaces only a Loading state, so a Success or an Error that is already shown stays as it
     * is.
     */
    private fun showLoadingError(error: AppError, onRetry: (() -> Unit)? = null) {
        uiStateFlow.updateIfLoading {
            HolidayScheduleView.UiState.Error(error, onRetry)
        }
    }

    private inline fun MutableStateFlow<HolidayScheduleView.UiState>.updateIfLoading(
        function: () -> HolidayScheduleView.UiState.Error
    ) {
        update { uiState ->
            (uiState as? HolidayScheduleView.UiState.Loading)?.let { function() } ?: uiState
        }
    }

    private inline fun MutableStateFlow<HolidayScheduleView.UiState>.updateIfSuccess(
        function: (HolidayScheduleView.UiState.Success) -> HolidayScheduleView.UiState.Success
    ) {
        update { uiState ->
            (uiState as? HolidayScheduleView.UiState.Success)?.let(function) ?: uiState
        }
    }

    /**
     * A non-zero change count makes the filters screen the last selected filter. Otherwise the
     * fallback is found as if that screen had just been cleared.
     */
    fun applyFilter(filterState: HolidayScheduleFilterStateEntity) {
        val filtersCount = HolidayScheduleFilterFullStateEntity(
            defaultState = defaultFilterScreenState,
            currentState = filterState
        ).countChanges()
        lastSelectedFilter.value = when (filtersCount != 0) {
            true -> FilterType.FILTERS_SCREEN
            else -> findPreviousFilterType(FilterType.FILTERS_SCREEN)
        }
        // Moves the date into the chosen year and keeps its month and day. Through
        // currentDateFlow, this makes the pipeline load that year.
        if (filterState.year != HolidayScheduleConstants.ALL_YEARS) {
            currentDateFlow.update { currentDate ->
                val calendar = currentDate.date.toUtcCalendar()
                calendar.set(Calendar.YEAR, filterState.year)
                currentDate.copy(date = calendar.time)
            }
        }
        // Asks the pipeline to scroll to the first event on or after the current day once the new
        // filter is applied.
        filtersAndScrollToEvenFlow.update { filters ->
            filters.copy(
                filter = filters.filter.copy(
                    year = filterState.year,
                    holidayStatus = filterState.holidayStatus
                ),
                shouldScrollToNearestEvent = true
            )
        }
    }

    /**
     * Together with onFilterIconClick this forms a one-shot event: the icon puts filter data into
     * the state, and once the view opens the screen this call clears it.
     */
    fun filterScreenOpened() {
        uiStateFlow.updateIfSuccess { currentUiState ->
            currentUiState.copy(
                filterScreenData = null
            )
        }
    }

    fun onColleagueClick(colleagueId: String) {
        RouterHolder.router.navigateTo(Screens.ColleagueScreen(colleagueId))
    }

    /**
     * Toggles the day filter and sets the last selected filter type inside the same update.
     */
    fun onDayOfYearClick(dayOfYear: Int) {
        filtersAndScrollToEvenFlow.update { event ->
            val currentDayOfYear = event.filter.dayOfYear
            // A second click on the selected day clears the day filter
            val newDayOfYear = if (currentDayOfYear != null && dayOfYear == currentDayOfYear) {
                null
            } else {
                dayOfYear
            }
            lastSelectedFilter.value = if (newDayOfYear != null) {
                FilterType.EVENT_IN_DAY
            } else {
                findPreviousFilterType(FilterType.EVENT_IN_DAY)
            }
            event.copy(filter = event.filter.copy(dayOfYear = newDayOfYear))
        }
    }

    fun onFilterIconClick() {
        uiStateFlow.updateIfSuccess { currentUiState ->
            currentUiState.copy(
                filterScreenData = createFilterScreenState()
            )
        }
    }

    /**
     * Puts the dialog request into the state, and selectDateScreenShowed clears it after the view
     * shows the dialog.
     */
    fun onToolbarDateClick() {
        uiStateFlow.updateIfSuccess { currentUiState ->
            currentUiState.copy(
                shouldShowSelectDateDialog = HolidayScheduleView.SelectDateDialogPresentationModel(
                    currentDate = currentDateFlow.value.date,
                    yearFilter = filtersAndScrollToEvenFlow.value.filter.year
                )
            )
        }
    }

    fun openHoliday(holiday: HolidayEntry) {
    }

    /**
     * Jumps from any day of the year to 1 January of the next year and requests a scroll. The year
     * filter is not changed here.
     */
    fun openNextYear() {
        currentDateFlow.update { currentDate ->
            val calendar = currentDate.date.toUtcCalendar().apply {
                add(Calendar.YEAR, 1)
                set(get(Calendar.YEAR), Calendar.JANUARY, 1)
            }
            CurrentDate(
                date = calendar.time,
                shouldScrollScrollToDate = true
            )
        }
    }

    /**
     * Jumps to 31 December of the previous year, so the chart opens at that year's end.
     */
    fun openPreviousYear() {
        currentDateFlow.update { currentDate ->
            val calendar = currentDate.date.toUtcCalendar().apply {
                add(Calendar.YEAR, -1)
                set(get(Calendar.YEAR), Calendar.DECEMBER, 31)
            }
            CurrentDate(
                date = calendar.time,
                shouldScrollScrollToDate = true
            )
        }
    }

    fun openToday() {
        val today = Date().truncateToUtcDay()
        // Scrolls within the Success state that is already shown, before the new date reaches the
        // pipeline.
        scrollToDay(today)
        currentDateFlow.update { CurrentDate(date = today) }
        // Widens the year filter to all years unless it already equals today's year. Writing
        // ALL_YEARS when it is already set emits nothing, because the StateFlow value stays equal.
        if (today.getUtcYear() != filtersAndScrollToEvenFlow.value.filter.year) {
            filtersAndScrollToEvenFlow.update { filters ->
                filters.copy(filter = filters.filter.copy(year = HolidayScheduleConstants.ALL_YEARS))
            }
        }
    }

    /**
     * With FILTERS_SCREEN, clears the year and the status. Otherwise it clears only the chosen day
     * and leaves the query as it is.
     */
    fun resetFilter() {
        val filterType = lastSelectedFilter.value
        if (filterType == FilterType.FILTERS_SCREEN) {
            filtersAndScrollToEvenFlow.update { filters ->
                filters.copy(filter = filters.filter.copy(year = HolidayScheduleConstants.ALL_YEARS, holidayStatus = null))
            }
        } else {
            filtersAndScrollToEvenFlow.update { filters -> filters.copy(filter = filters.filter.copy(dayOfYear = null)) }
        }
        lastSelectedFilter.value = findPreviousFilterType(filterType)
    }

    /**
     * Takes the date picked in the dialog. A different year loads that year's schedule.
     */
    fun selectDate(selectedDate: Date) {
        scrollToDay(selectedDate)
        currentDateFlow.update { currentDate -> currentDate.copy(date = selectedDate) }
    }

    fun selectDateScreenShowed() {
        uiStateFlow.updateIfSuccess { currentUiState ->
            currentUiState.copy(
                shouldShowSelectDateDialog = null
            )
        }
    }

    /**
     * Sets the day in the current year and updates the header at once, before the pipeline
     * rebuilds the state. No scroll is requested.
     */
    fun selectYearDay(day: Int) {
        val date = currentDateFlow.value.date.toUtcCalendar().apply {
            set(Calendar.DAY_OF_YEAR, day)
        }.time
        uiStateFlow.updateIfSuccess { currentUiState ->
            currentUiState.copy(
                yearMonth = getMonthYearString(date)
            )
        }
        currentDateFlow.update { currentDate -> currentDate.copy(date = date) }
    }

    /**
     * When TooltipRepository.show returns false, puts the action into the state for the view.
     * tooltipShowed then clears it.
     */
    fun showTooltipIfNeeded(action: () -> Unit) {
        if (!TooltipRepository.show(TOOLTIP_ID_SELECT_DAY)) {
            uiStateFlow.updateIfSuccess { currentUiState ->
                currentUiState.copy(
                    shouldShowTooltip = action
                )
            }
        }
    }

    fun tooltipShowed() {
        uiStateFlow.updateIfSuccess { currentUiState ->
            currentUiState.copy(
                shouldShowTooltip = null
            )
        }
    }

    /**
     * The query is stored trimmed, so input made only of spaces becomes an empty query, which the
     * filter treats as no search.
     */
    fun userProduceQuery(query: String) {
        lastSelectedFilter.value = if (query.isNotBlank()) {
            FilterType.SEARCH
        } else {
            findPreviousFilterType(FilterType.SEARCH)
        }
        filtersAndScrollToEvenFlow.update { event ->
            event.copy(filter = event.filter.copy(query = query.trim()))
        }
    }

    /**
     * super.bind runs first, then both collectors start in viewScope.
     */
    override fun bind(view: HolidayScheduleView) {
        super.bind(view)
        collectScreenDataFlow()
        collectUiState()
    }

    /**
     * Pairs a date with a flag that asks for a single scroll to it.
     */
    data class CurrentDate(
        val date: Date,
        val shouldScrollScrollToDate: Boolean = false
    )

    /**
     * Pairs the filter with a one-shot request to scroll to the nearest event.
     */
    data class FilterAndScrollToEvent(
        val filter: HolidayScheduleFilterData,
        val shouldScrollToNearestEvent: Boolean,
    )

    /**
     * Names the filter the user changed last, which picks the empty-state message.
     */
    enum class FilterType {
        SEARCH,
        EVENT_IN_DAY,
        FILTERS_SCREEN
    }

    companion object {
        private const val TOOLTIP_ID_SELECT_DAY = "HolidaySchedule-SelectedDay"
    }
}

/**
 * The schedule as the chart shows it: colleagues whose name holds the query, only holidays of the
 * chosen status, and with a chosen day only the colleagues away on that day, which is marked.
 */
private fun HolidayScheduleData.transformToGanttModel(filter: HolidayScheduleFilterData): GanttPresentationModel {
    // Places the chosen day number in the year of the schedule's start, truncated to a UTC day.
    val chosenDay = filter.dayOfYear?.let { dayOfYear ->
        start.toUtcCalendar().apply { set(Calendar.DAY_OF_YEAR, dayOfYear) }.time.truncateToUtcDay()
    }
    // Applies the status filter before the day check, so a colleague is kept for the chosen day
    // only if a holiday of the chosen status covers it. Each holiday's start is truncated to a
    // day, while its end is used as it is.
    val filteredRows = rows
        .filter { row -> filter.query.isBlank() || row.employee.name.contains(filter.query, ignoreCase = true) }
        .map { row -> filter.holidayStatus?.let { status -> row.copy(holidays = row.holidays.filter { it.status == status }) } ?: row }
        .filter { row -> chosenDay == null || row.holidays.any { chosenDay in it.start.truncateToUtcDay()..it.end } }
    // Passes the day number as well, so the model can mark that day.
    return GanttPresentationModel.from(copy(rows = filteredRows), filter.dayOfYear)
}
