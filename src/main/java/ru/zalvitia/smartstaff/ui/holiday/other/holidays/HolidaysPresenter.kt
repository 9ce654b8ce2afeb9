/*
 * Drives the vacation screen by loading vacation balance records, turning them into two day counts
 * and a screen state, and routing clicks to other screens with an analytics event. Loading starts
 * when the presenter is built: the interactor's flow writes the records into one state flow and
 * the loading, success or error state into another. Both flows are only read by collectors started
 * in bind, which push values to the view. Every emission of the interactor's shared reload flow
 * restarts the load.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holidays

import app.localdb.HolidayBalanceDbModel
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlin.math.abs
import kotlin.math.floor
import features.FeatureToggles
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.interactors.holiday.other.HolidaysInteractor
import ru.zalvitia.smartstaff.ui.Screens

class HolidaysPresenter : BasePresenter<HolidaysView>() {

    private val router = RouterHolder.router

    /**
     * Null until the first successful load, so the balance collector can tell "not loaded" apart
     * from an empty list.
     */
    private val holidaysFlow = MutableStateFlow<List<HolidayBalanceDbModel>?>(null)
    /**
     * Null means no state yet. Because it is a StateFlow, a view bound later still gets the latest
     * state when bind starts collecting.
     */
    private val stateFlow = MutableStateFlow<HolidaysView.State?>(null)

    private val holidaysInteractor = HolidaysInteractor()

    /** The running load; a reload cancels it, so an earlier, slower answer can't overwrite a newer one. */
    private var loadJob: Job? = null

    /**
     * The load runs before any view is bound. Results wait in the two StateFlows until bind starts
     * collecting them.
     */
    init {
        loadHolidays()
        collectReloadDataRequest()
    }

    private fun collectHolidayBalance() {
        holidaysFlow
            .onEach { holidays ->
                if (holidays == null) return@onEach

                // Целые дни со знаком исходного значения
                val spentDaysCount =
                    holidays.sumOf {
                        // Drops the fraction toward zero, keeping the sign: 2.5 gives 2 and -1.7
                        // gives -1, so records of 2.5 and -1.7 add up to 1.
                        val wholeDays = floor(abs(it.days)).toInt()
                        if (it.days < 0f) -wholeDays else wholeDays
                    }

                // lastOrNull returns null for an empty list, and that case shows zero for both
                // counts.
                val firstDate = holidays.lastOrNull()?.dateStart
                if (firstDate == null) {
                    getView()?.setMainHolidaysCount(0, 0)
                    return@onEach
                }

                // Reads the date by position as dd.MM.yyyy: "05.03.2024" gives month 3, day 5 and
                // year 2024. A string in another shape makes toInt throw. The catch below logs the
                // error, and this collection then stops.
                val firstDateMonth = firstDate.substring(3..4).toInt()
                val firstDateDay = firstDate.substring(0..1).toInt()
                val firstDateYear = firstDate.substringAfterLast('.').toInt()

                val restDays = holidays.filter {
                    val itemDateMonth = it.dateStart.substring(3..4).toInt()
                    val itemDateDay = it.dateStart.substring(0..1).toInt()
                    val itemDateYear = it.dateStart.substringAfterLast('.').toInt()

                    when {
                        itemDateYear > firstDateYear -> true
                        itemDateYear == firstDateYear -> when {
                            itemDateDay > firstDateDay -> true
                            itemDateDay == firstDateDay -> when {
                                itemDateMonth >= firstDateMonth -> true
                                else -> false
                            }

                            else -> false
                        }

                        else -> false
                    }
                }


                // Для каждого типа отпуска берётся запись с самой поздней датой окончания
                val newYearDaysCount = holidays
                    .groupBy { it.holidayType }
                    .map { item ->
                        item.value.maxByOrNull {
                            // A new formatter is made for each comparison. An end date it can't
                            // parse throws and ends up in the catch below. Example: one type with
                            // end dates 31.12.2023 (daysInYear 28) and 15.06.2024 (daysInYear 14)
                            // adds 14 to the total.
                            SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).parse(it.dateEnd)!!
                        }?.daysInYear ?: 0
                    }.sum()

                // getView returns null when no view is bound, and the counts are then not shown.
                getView()?.setMainHolidaysCount(spentDaysCount, newYearDaysCount)

            }
            .catch { throwable -> logError(throwable = throwable) }
            .launchIn(viewScope)
    }

    private fun collectReloadDataRequest() {
        // Started from init, so a reload request is handled even before a view is bound.
        HolidaysInteractor.holidaysFlow
            .onEach { reloadData() }
            .catch { throwable -> logError(throwable = throwable) }
            .launchIn(dataScope)
    }

    private fun collectStateFlow() {
        stateFlow
            .onEach { state -> state?.let { getView()?.updateState(it) } }
            .catch { throwable -> logError(throwable = throwable) }
            .launchIn(viewScope)
    }

    private fun loadHolidays() {
        loadJob?.cancel()
        // onStart emits Loading before the interactor's flow produces anything.
        loadJob = holidaysInteractor.getHolidays()
            .onStart {
                stateFlow.emit(HolidaysView.State.Loading)
            }.onEach { holidays ->
                holidaysFlow.value = holidays
                // The records are stored before Success is set, so the balance collector has data
                // when the view leaves the loading state.
                stateFlow.value = HolidaysView.State.Success
            }.catch { throwable ->
                logError(throwable = throwable)

                // Ошибка показывается, только если данных ещё нет (список равен null или пуст)
                if (holidaysFlow.value.isNullOrEmpty()) {
                    stateFlow.value = HolidaysView.State.Error(
                        error = AppError.ErrorFactory.fromThrowableOrDefault(throwable, null)
                    )
                } else {
                    // The earlier list stays on screen, and the state moves out of Loading.
                    stateFlow.value = HolidaysView.State.Success
                }
            }
            .launchIn(dataScope)
    }

    private fun openCreateHolidayScreen() {
        router.show(Screens.CreateHolidayPeriodScreen())
    }

    private fun openHolidayDetailsScreen() {
        router.show(Screens.HolidayDetailsScreen())
    }

    private fun openHolidayScheduleScreen() {
        router.show(Screens.HolidayScheduleScreen())
    }

    private fun updateCreateNewHolidayButtonVisibility() {
        // The toggle is read only in bind, so a change shows after the next bind.
        val isEnabled = FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_HOLIDAY_REQUESTS)
        getView()?.setCreateNewHolidayButtonVisibility(
            isVisible = isEnabled
        )
    }

    /**
     * The defaults describe a click on an icon, and all three event handlers pass a name.
     */
    fun addAnalyticEvent(
        type: String = "icon",
        event: String = "click",
        name: String? = null,
        data: Map<String, String>? = null
    ) {
        AnalyticsManager.trackEvent(
            AnalyticsObject(
                module = "my vacation",
                type = type,
                name = name,
                event = event,
                data = data
            )
        )
    }

    // EVENTS

    fun onCreateHolidayClick() {
        addAnalyticEvent(name = "добавить отпуск")
        openCreateHolidayScreen()
    }

    fun onHolidaysCardClick() {
        addAnalyticEvent(type = "widget page", name = "остаток вашего отпуска")
        openHolidayDetailsScreen()
    }

    fun onScheduleButtonClick() {
        addAnalyticEvent(name = "график отпусков коллег")
        openHolidayScheduleScreen()
    }

    fun reloadData() {
        loadHolidays()
    }

    // OVERRIDES

    override fun bind(view: HolidaysView) {
        super.bind(view)

        // These collectors run in the view's scope. They get the current values of the StateFlows
        // at once, so a load that finished before bind still reaches the view.
        collectHolidayBalance()
        collectStateFlow()

        updateCreateNewHolidayButtonVisibility()
    }

}
