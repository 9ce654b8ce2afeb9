/*
 * Drives the holiday-period screen: it loads the total holiday days and the main and additional
 * holiday types, lets the user choose a start date and a day count, splits that count between the
 * two types, and builds the request for the confirmation screen. Loaded and chosen values live in
 * flows written from dataScope. bind starts collectors on viewScope that push each flow to the
 * view, so the view only receives values after bind. Both loads start in init, and a combine over
 * the two loaded flows switches the state to Success once both are non-null. daysCount is a plain
 * field, so every count change re-emits the start date to refresh the shown range.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.period

import app.mvp.BasePresenter
import app.navigation.RouterHolder
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.formatDate
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.replayFirst
import ru.zalvitia.smartstaff.core.utils.toCalendarWithoutSeconds
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.interactors.holiday.other.create_holiday.CreateHolidayInteractor
import ru.zalvitia.smartstaff.interactors.holiday.other.create_holiday.HolidayTypesBlockEntity
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation.models.CreateHolidayRequest
import ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.period.CreateHolidayPeriodView.State
import ru.zalvitia.smartstaff.ui.create_holiday.period.models.AllHolidayModel
import ru.zalvitia.smartstaff.ui.create_holiday.period.models.HolidayTypesBlockPresentationModel

class CreateHolidayPeriodPresenter : BasePresenter<CreateHolidayPeriodView>() {

    /**
     * Each presenter creates its own interactor, and every load goes through this one instance.
     */
    private val createHolidayInteractor = CreateHolidayInteractor()

    /**
     * Gives midnight today plus MAX_DAYS_IN_ADVANCE - 1 days; with 14 that is today + 13 days. It
     * is computed once on first access, so the date stays fixed for the presenter's lifetime. It
     * seeds the start date in initialSetup and is the picker's maxDate.
     */
    private val defaultSelectedDate by lazy {
        val calendar = Date().toCalendarWithoutSeconds()
        calendar.clear(Calendar.MILLISECOND)
        calendar.clear(Calendar.SECOND)
        calendar.clear(Calendar.MINUTE)
        // Calendar keeps separate 12-hour and 24-hour fields, so HOUR, HOUR_OF_DAY and AM_PM are
        // all cleared to leave the time at the start of the day.
        calendar.clear(Calendar.HOUR)
        calendar.clear(Calendar.HOUR_OF_DAY)
        calendar.clear(Calendar.AM_PM)
        // Отпуск можно брать в долг или на 14 дней вперед
        calendar.add(Calendar.DATE, MAX_DAYS_IN_ADVANCE - 1)

        calendar.time
    }

    /**
     * Starts as Loading. Either load can set Error, and observeState only moves it to Success
     * while it is not Error.
     */
    private val stateFlow = MutableStateFlow<CreateHolidayPeriodView.State>(State.Loading)
    /**
     * Replay 1 with DROP_OLDEST keeps only the latest start date, so tryEmit never suspends.
     * Unlike a StateFlow, it delivers an equal value again, so re-emitting the same date still
     * reaches collectDateRange.
     */
    private val selectedDateFlow = MutableSharedFlow<Date>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Stays null until the interactor's value arrives. A null value blocks Success and makes
     * provideCreateHolidayRequest return null.
     */
    private val totalHolidayDaysFlow = MutableStateFlow<Int?>(null)
    /**
     * Several methods change the entity's selectedDays in place and then write the same instance
     * back here.
     */
    private val holidayTypesBlockFlow = MutableStateFlow<HolidayTypesBlockEntity?>(null)
    private val isHolidayTypesExpandedFlow = MutableStateFlow(false)
    /**
     * Turns true once updateDateRange has received a start date.
     */
    private val isNextButtonEnabled = MutableStateFlow(false)
    /**
     * Total holiday length in days, starting at MIN_DAYS_COUNT. getEndDate and collectDateRange
     * read it each time the start date is emitted.
     */
    private var daysCount = MIN_DAYS_COUNT
    /**
     * Keeps chooseStartDate from opening a second picker. onDismissDatePickerDialog resets it.
     */
    private var isDatePickerShowing = false

    private val router = RouterHolder.router

    /**
     * The loads run on dataScope before any view binds, and their results wait in the state flows
     * until bind collects them.
     */
    init {
        loadTotalHolidayDays()
        loadHolidayTypes()
        observeState()
    }

    /**
     * Every event is sent under the module "new_vacation". Without arguments it records an icon
     * click.
     */
    fun addAnalyticEvent(type: String = "icon", event: String = "click", name: String? = null, data: HashMap<String, String>? = null) {
        AnalyticsManager.trackEvent(
            AnalyticsObject(
                module = "new_vacation",
                type = type,
                name = name,
                event = event,
                data = data
            )
        )
    }

    /**
     * Each bind starts a fresh set of viewScope collectors. initialSetup runs on every bind, so
     * each bind sets the start date back to defaultSelectedDate.
     */
    override fun bind(view: CreateHolidayPeriodView) {
        super.bind(view)

        initialSetup()
        collectTotalHolidayDays()
        collectHolidayTypes()
        collectState()
        collectIsNextButtonEnabled()
        collectDateRange()
        collectHolidayTypesExpanding()

        // daysCount is not a flow, so the current count is pushed to the view directly.
        view.updateHolidaysCount(daysCount)
    }

    /**
     * Counts below MIN_DAYS_COUNT are clamped; for example, 0 becomes 1 and the view is forced to
     * show 1. Any other value is accepted as given.
     */
    fun updateHolidayInputWithValidation(days: Int) {
        if (days < MIN_DAYS_COUNT) {
            daysCount = MIN_DAYS_COUNT
            getView()?.updateHolidaysCount(daysCount, isForced = true)
        } else {
            daysCount = days
        }

        // Redistributes the days first, then re-emits the start date, so the range and the +/-
        // flags are rebuilt from the new count and the updated entity.
        dataScope.launch {
            updateHolidayTypesInitialSelectedDays(daysCount)
            selectedDateFlow.tryEmit(selectedDateFlow.replayFirst())
        }
    }

    /**
     * Applies the action to the loaded entity and writes it back; it does nothing while the types
     * are not loaded.
     */
    private fun updateHolidayTypesBlock(action: (HolidayTypesBlockEntity) -> Unit) {
        holidayTypesBlockFlow.value?.let {
            action(it)
            holidayTypesBlockFlow.value = it
        }
    }

    /**
     * A failure is logged and sets the state to Error, and the flow ends there until reloadData
     * calls this again.
     */
    private fun loadTotalHolidayDays() {
        createHolidayInteractor.getTotalHolidayDays()
            .onEach { totalHolidayDaysFlow.value = it.toInt() }
            .catch {
                logError(this, it)
                stateFlow.value = State.Error(AppError.fromThrowableOrDefault(it, null))
            }
            .launchIn(dataScope)
    }

    /**
     * Wraps the suspend call in a flow so its failure goes through the same catch-to-Error path as
     * the total-days load.
     */
    private fun loadHolidayTypes() {
        flow {
            emit(createHolidayInteractor.getHolidayTypes())
        }
            .onEach { holidayTypesBlockFlow.value = it }
            .catch {
                logError(this, it)
                stateFlow.value = State.Error(AppError.fromThrowableOrDefault(it, null))
            }
            .launchIn(dataScope)
    }

    /**
     * Both sources are StateFlows, so combine emits false at once and then true when the second
     * value arrives. An Error stays in place until reloadData clears it.
     */
    private fun observeState() {
        // The state is set to Success once both values are loaded, unless a load has set Error.
        combine(totalHolidayDaysFlow, holidayTypesBlockFlow) { total, types ->
            total != null && types != null
        }
            .onStart { stateFlow.value = State.Loading }
            .onEach { isLoaded -> if (isLoaded && stateFlow.value !is State.Error) stateFlow.value = State.Success }
            .launchIn(dataScope)
    }

    /**
     * Emits the default date and then passes it to updateDateRange, which enables Next and emits
     * the same date a second time.
     */
    private fun initialSetup() {
        dataScope.launch {
            selectedDateFlow.emit(defaultSelectedDate)
            updateDateRange(selectedDateFlow.replayFirst().time)
        }
    }

    /**
     * - количество отпусков
     * - количество дней в отпуске
     */
    private fun collectTotalHolidayDays() {
        // The value is null until loaded, and run skips it then.
        totalHolidayDaysFlow
            .onEach { holidays ->
                holidays?.run {
                    getView()?.updateRestOfHolidays(this)
                }
            }
            .catch { logError(this, it) }
            .launchIn(viewScope)
    }

    /**
     * Collecting the StateFlow pushes the current expanded flag to the view on each bind.
     */
    private fun collectHolidayTypesExpanding() {
        isHolidayTypesExpandedFlow
            .onEach { isExpanded ->
                getView()?.setAreHolidayTypesExpanded(isExpanded)
            }
            .catch { logError(this, it) }
            .launchIn(viewScope)
    }

    private fun collectIsNextButtonEnabled() {
        isNextButtonEnabled
            .onEach { isEnabled ->
                getView()?.setIsNextButtonEnabled(isEnabled)
            }
            .catch { logError(this, it) }
            .launchIn(viewScope)
    }

    /**
     * The view receives the current state immediately on collection and then every change.
     */
    private fun collectState() {
        stateFlow
            .onEach { state -> getView()?.updateState(state) }
            .catch { logError(this, it) }
            .launchIn(viewScope)
    }

    /**
     * - доступные типы отпусков
     */
    private fun collectHolidayTypes() {
        // onStart distributes the current daysCount before collection begins. Distribution waits
        // 250 ms and does nothing if the types are not loaded yet.
        holidayTypesBlockFlow
            .onStart { updateHolidayTypesInitialSelectedDays(daysCount) }
            .onEach { holidayTypesBlockModel ->
                holidayTypesBlockModel?.let { entity ->
                    val uiHolidayTypesModel = HolidayTypesBlockPresentationModel.from(entity)
                    getView()?.updateHolidayTypes(uiHolidayTypesModel)
                    showAdvanceDaysIfExists(uiHolidayTypesModel)
                }
            }
            .catch { logError(this, it) }
            .launchIn(viewScope)
    }

    /**
     * Advance days are the negated sum of negative allowToTakeDays values. For example, main -10
     * and additional -6 give 16. Because 16 exceeds 14, the count is cut by the excess: 20
     * selected days become 20 - 16 + 14 = 18. That value is applied through the validation method
     * and forced into the view along with a warning.
     */
    private fun showAdvanceDaysIfExists(holidayTypesBlockModel: HolidayTypesBlockPresentationModel) {
        val holidayTypesInDebt = listOf(
            holidayTypesBlockModel.main,
            holidayTypesBlockModel.additional
        ).map { it.allowToTakeDays }
            .filter { it < 0 }

        // The result is 0 when no type has a negative allowance, which leads to hideAdvanceDays
        // below.
        val countOfDaysForAdvance = -holidayTypesInDebt.sum()

        if (countOfDaysForAdvance > MAX_DAYS_IN_ADVANCE) {
            val returnableCount = listOf(
                holidayTypesBlockModel.main,
                holidayTypesBlockModel.additional
            ).sumOf { it.selectedDays } - countOfDaysForAdvance + MAX_DAYS_IN_ADVANCE
            updateHolidayInputWithValidation(returnableCount)
            getView()?.updateHolidaysCount(returnableCount, isForced = true)
            getView()?.showMaxDaysInAdvanceExceeded()
        }

        // Shows the advance computed before any reduction above, so 16 is shown in the example.
        if (countOfDaysForAdvance > 0) getView()?.showAdvanceDays(countOfDaysForAdvance) else getView()?.hideAdvanceDays()
    }


    /**
     * Each start date rebuilds the range model with the end date from getEndDate. Add stays active
     * while daysCount is below both totals plus 14, or when the types are not loaded; for example,
     * totals 20 and 3 allow up to 36. Remove is active only above 1.
     */
    private fun collectDateRange() {
        selectedDateFlow
            .onEach { startDate ->
                val model = AllHolidayModel(
                    startDate = startDate.formatDate(),
                    endDate = Date(getEndDate(startDate.time)).formatDate(),
                    daysCount,
                    isAddActive = holidayTypesBlockFlow.value?.let { daysCount < it.main.totalDays + it.additional.totalDays + MAX_DAYS_IN_ADVANCE } ?: true,
                    isRemoveActive = daysCount > MIN_DAYS_COUNT
                )
                getView()?.updateDateRange(model)
            }
            .launchIn(viewScope)
    }

    /**
     * Распределение длительности отпуска между основным и дополнительным типами отпуска
     */
    private suspend fun updateHolidayTypesInitialSelectedDays(holidayDuration: Int) {
        // Every caller waits these 250 ms before the entity is read and before its own date
        // re-emission.
        delay(250L)
        holidayTypesBlockFlow.value?.let { entity ->
            val mainType = entity.main
            val mainTypeAllowToTakeDays = mainType.totalDays
            val additionalType = entity.additional
            val additionalTypeAllowToTakeDays = additionalType.totalDays

            // The branches compare against totalDays. With main 10 and additional 5: 8 days gives
            // 8/0, 12 gives 10/2, and 18 gives main 13 and additional 5, because main absorbs
            // whatever exceeds both totals.
            if (holidayDuration <= mainTypeAllowToTakeDays) {
                mainType.selectedDays = holidayDuration
                additionalType.selectedDays = 0
            } else if (holidayDuration <= mainTypeAllowToTakeDays + additionalTypeAllowToTakeDays) {
                mainType.selectedDays = mainTypeAllowToTakeDays
                additionalType.selectedDays = holidayDuration - mainTypeAllowToTakeDays
            } else if (holidayDuration > mainTypeAllowToTakeDays + additionalTypeAllowToTakeDays) {
                additionalType.selectedDays = additionalTypeAllowToTakeDays
                mainType.selectedDays = holidayDuration - additionalTypeAllowToTakeDays
            }

            // Writes the mutated entity back after whichever branch ran.
            holidayTypesBlockFlow.value = entity
        }
    }

    /**
     * Error is reset to Loading first, because observeState never replaces an Error with Success.
     * Then both loads are restarted.
     */
    fun reloadData() {
        if (stateFlow.value is State.Error) stateFlow.value = State.Loading
        loadTotalHolidayDays()
        loadHolidayTypes()
    }

    /**
     * Инкремент отпусков
     */
    fun onIncreaseClick() {
        addAnalyticEvent(
            type = "button",
            name = "количество дней",
            data = hashMapOf(
                "action" to "plus"
            )
        )
        onIncreaseAllHolidays()
    }

    /**
     * Декремент отпусков
     */
    fun onDecreaseClick() {
        addAnalyticEvent(
            type = "button",
            name = "количество дней",
            data = hashMapOf(
                "action" to "minus"
            )
        )
        onDecreaseAllHolidays()
    }

    /**
     * Обновление инпута вручную
     */
    fun updateHolidayInputWithValidation(daysInput: String) {
        if (daysInput.isEmpty()) return

        val convertedDaysInput = if (daysInput.length == 2 && daysInput.first() == '0') {
            daysInput.last().digitToInt()
                .also { dayCount ->
                    getView()?.updateHolidaysCount(dayCount, isForced = true)
                }
        } else daysInput.toInt()


        if (convertedDaysInput == 0) getView()?.clearAllDaysText()
        else updateHolidayInputWithValidation(convertedDaysInput)
    }

    /**
     * Начало периода отпуска
     */
    fun onStartDateClick() {
        addAnalyticEvent(
            type = "picker",
            name = "начало отпуска"
        )
        chooseStartDate()
    }

    /**
     * Takes the start date in milliseconds. Next is enabled immediately, while the date emission
     * is launched on dataScope.
     */
    fun updateDateRange(startDate: Long) {
        isNextButtonEnabled.value = true

        dataScope.launch {
            selectedDateFlow.emit(Date(startDate))
        }
    }

    /**
     * Завершение
     */
    fun onNextClick() {
        addAnalyticEvent(
            type = "button",
            name = "продолжить"
        )
        onNextScreen()
    }

    /**
     * Закрыть диалоговое окно выбора даты
     */
    fun onDismissDatePickerDialog() {
        // Reopening is allowed again only after the dismiss callback.
        isDatePickerShowing = false
        getView()?.clearFocusesOnEditTexts()
    }

    fun onExpandHolidaysClicked() {
        isHolidayTypesExpandedFlow.value = !isHolidayTypesExpandedFlow.value
    }

    /**
     * Открыть экран детализации отпусков
     */
    fun onHolidayDetailsClick() {
        addAnalyticEvent(
            type = "banner",
            name = "накоплено отпускных"
        )
        openHolidayDetailsScreen()
    }

    /**
     * Moves one day from additional to main, so their sum is unchanged and daysCount is not
     * touched. The view is then refreshed directly through showHolidayTypes.
     */
    fun onIncreaseMainHolidayTypeDays() {
        val holidayTypesBlockModel = holidayTypesBlockFlow.value ?: return
        holidayTypesBlockModel.main.selectedDays++
        holidayTypesBlockModel.additional.selectedDays--
        holidayTypesBlockFlow.value = holidayTypesBlockModel
        showHolidayTypes(holidayTypesBlockModel)
    }

    /**
     * Moves one day from main to additional, keeping the sum.
     */
    fun onDecreaseMainHolidayTypeDays() {
        val holidayTypesBlockModel = holidayTypesBlockFlow.value ?: return
        holidayTypesBlockModel.main.selectedDays--
        holidayTypesBlockModel.additional.selectedDays++
        holidayTypesBlockFlow.value = holidayTypesBlockModel
        showHolidayTypes(holidayTypesBlockModel)
    }

    /**
     * Moves one day from main to additional, the mirror of onDecreaseAdditionalHolidayTypeDays.
     */
    fun onIncreaseAdditionalHolidayTypeDays() {
        val holidayTypesBlockModel = holidayTypesBlockFlow.value ?: return
        holidayTypesBlockModel.additional.selectedDays++
        holidayTypesBlockModel.main.selectedDays--
        holidayTypesBlockFlow.value = holidayTypesBlockModel
        showHolidayTypes(holidayTypesBlockModel)
    }

    /**
     * Moves one day from additional to main, the same change as onIncreaseMainHolidayTypeDays.
     */
    fun onDecreaseAdditionalHolidayTypeDays() {
        val holidayTypesBlockModel = holidayTypesBlockFlow.value ?: return
        holidayTypesBlockModel.additional.selectedDays--
        holidayTypesBlockModel.main.selectedDays++
        holidayTypesBlockFlow.value = holidayTypesBlockModel
        showHolidayTypes(holidayTypesBlockModel)
    }

    /**
     * Uses the same mapping and advance check as the collector in collectHolidayTypes.
     */
    private fun showHolidayTypes(entity: HolidayTypesBlockEntity) {
        val uiHolidayTypesModel = HolidayTypesBlockPresentationModel.from(entity)
        getView()?.updateHolidayTypes(uiHolidayTypesModel)
        showAdvanceDaysIfExists(uiHolidayTypesModel)
    }

    /**
     * The view count changes at once. Redistribution and the range update follow after the 250 ms
     * delay.
     */
    private fun onIncreaseAllHolidays() {
        daysCount++
        getView()?.updateHolidaysCount(daysCount)
        dataScope.launch {
            updateHolidayTypesInitialSelectedDays(daysCount)
            selectedDateFlow.tryEmit(selectedDateFlow.replayFirst())
        }
    }

    /**
     * Mirrors onIncreaseAllHolidays, with the same delayed redistribution and date re-emission.
     */
    private fun onDecreaseAllHolidays() {
        daysCount--
        getView()?.updateHolidaysCount(daysCount)
        dataScope.launch {
            updateHolidayTypesInitialSelectedDays(daysCount)
            selectedDateFlow.tryEmit(selectedDateFlow.replayFirst())
        }
    }

    /**
     * Opens the picker on the current start date, with defaultSelectedDate as the latest date
     * allowed.
     */
    private fun openDatePickerDialog() {
        val selectedDate = selectedDateFlow.replayFirst()
        getView()?.openDatePickerDialog(
            selectedDate = selectedDate.time,
            maxDate = defaultSelectedDate.time
        )
    }

    /**
     * When no request can be built, a snackbar is shown instead of navigating.
     */
    private fun onNextScreen() {
        val holidayRequest = provideCreateHolidayRequest()
        if (holidayRequest == null) {
            getView()?.showImpossibilityOfHolidayCreationSnackbar()
            return
        }
        router.show(Screens.CreateHolidayConfirmationScreen(holidayRequest))
    }

    private fun openHolidayDetailsScreen() {
        router.show(Screens.HolidayDetailsScreen())
    }

    /**
     * Фиксация начала отпуска
     */
    private fun chooseStartDate() {
        // The flag is set after the picker opens and is cleared only in onDismissDatePickerDialog.
        if (isDatePickerShowing) return

        getView()?.setFocusOnStartDateEditText()
        openDatePickerDialog()
        isDatePickerShowing = true
    }

    /**
     * Returns null if total days or types are not loaded, or if the main id is null or empty. The
     * additional id may be null, and an empty one also becomes null.
     */
    private fun provideCreateHolidayRequest(): CreateHolidayRequest? {
        val selectedDateFormatted = selectedDateFlow.replayFirst()
        val startDate = selectedDateFormatted.time
        val endDate = getEndDate(startDate)
        val totalDays = totalHolidayDaysFlow.value ?: return null
        val holidayLeaderBlock = holidayTypesBlockFlow.value ?: return null
        val mainHoliday = holidayLeaderBlock.main
        val mainId = mainHoliday.id?.ifEmpty { null } ?: return null
        val mainCount = mainHoliday.selectedDays
        val additionalHoliday = holidayLeaderBlock.additional

        val additionalId = additionalHoliday.id?.ifEmpty { null }
        val additionalCount = additionalHoliday.selectedDays

        return CreateHolidayRequest(
            startDate = startDate,
            endDate = endDate,
            mainDays = mainCount,
            mainId = mainId,
            additionalDays = additionalCount,
            additionalId = additionalId,
            totalDays = totalDays
        )
    }

    /**
     * Uses daysCount at call time, so the request and the shown range both follow the latest
     * count.
     */
    private fun getEndDate(startDate: Long): Long {
        // The end date is inclusive: 1 day gives end = start, and 14 days gives start + 13
        // calendar days.
        return Calendar.getInstance().apply {
            timeInMillis = startDate
            add(Calendar.DATE, daysCount - 1)
        }.timeInMillis
    }

    /**
     * MIN_DAYS_COUNT equals the default length of 1. MAX_DAYS_IN_ADVANCE is both the advance limit
     * and the picker's horizon.
     */
    companion object {
        private const val DEFAULT_HOLIDAYS_LENGTH = 1
        private const val MAX_DAYS_IN_ADVANCE = 14
        private const val MIN_DAYS_COUNT = DEFAULT_HOLIDAYS_LENGTH
    }
}
