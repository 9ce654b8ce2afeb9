/*
 * Drives the holiday-balance details screen. It loads the employee's holiday periods from
 * HolidaysInteractor and derives four results from that one list: period rows, pie-chart slices
 * with colors, holiday-rights totals and a list of info buttons. Each result goes into its own
 * state flow. Loading runs in dataScope at construction and again on every reload request. The
 * collectors that forward these flows to the view start only in bind, in viewScope, so results
 * computed before a view attaches still reach it: state flows hold their latest value, and
 * stateFlow replays one. Clicks are reported as analytics events under "vacation balance".
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_details

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue
import kotlin.math.ceil
import kotlin.math.floor
import app.mvp.BasePresenter
import app.navigation.AppRouter
import app.navigation.RouterHolder
import features.FeatureToggles
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.formatShortDate
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.interactors.holiday.other.HolidayTypeItem
import ru.zalvitia.smartstaff.interactors.holiday.other.HolidaysInteractor
import ru.zalvitia.smartstaff.interactors.profile.ProfileInteractor
import ru.zalvitia.smartstaff.repositories.ProfileRepository
import ru.zalvitia.smartstaff.repositories.holiday.other.HolidayDetailsRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.models.ActionItem
import ru.zalvitia.smartstaff.ui.holiday.other.holiday_details.models.HolidayPeriodItem

class HolidayDetailsPresenter : BasePresenter<HolidayDetailsView>() {

    private val router: AppRouter = RouterHolder.router

    private val holidayDetailsInteractor = HolidayTypeItem()
    private val holidaysInteractor = HolidaysInteractor()
    private val profileInteractor = ProfileInteractor()

    /**
     * Stays null until the first successful load; every collector skips null, so the view is never
     * sent an empty placeholder.
     */
    private val restOfHolidayForPieChartFlow = MutableStateFlow<List<PieChartHoliday>?>(null)

    private val restOfHolidayForPeriodFlow = MutableStateFlow<List<HolidayPeriodItem>?>(null)

    private val holidayRightsFlow = MutableStateFlow<HolidayRights?>(null)

    // список кнопок с данными
    private val actionItemFlow = MutableStateFlow<List<ActionItem>?>(null)

    /**
     * Starts true so the calendar download button is usable before any download has run.
     */
    private val downloadCalendarEnabledFlow = MutableStateFlow(true)

    /**
     * With replay = 1 and DROP_OLDEST, tryEmit never fails or suspends, and a view bound later
     * still receives the most recent Loading, Success or Error state.
     */
    private val stateFlow = MutableSharedFlow<HolidayDetailsView.State>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Loading starts at construction, before any view is bound; results wait in the state flows
     * until bind starts the collectors.
     */
    init {
        loadData()
        collectReloadDataRequest()
    }

    private fun collectActionItems() {
        actionItemFlow
            .onEach {
                it?.let { actionItems ->
                    view?.updateActionItems(actionItems)
                }
            }.catch {
                logError(it)
            }.launchIn(viewScope)
    }

    private fun collectDownloadCalendarEnabled() {
        downloadCalendarEnabledFlow
            .onEach {
                view?.setDownloadCalendarEnabled(it)
            }.catch {
                logError(it)
            }.launchIn(viewScope)
    }

    private fun collectHolidayRights() {
        holidayRightsFlow
            .onEach {
                it?.let { holidayRights ->
                    view?.updateHolidayRights(holidayRights)
                }
            }.catch {
                logError(it)
            }.launchIn(viewScope)
    }

    /**
     * Перезагружает данные по запросу из HolidaysInteractor.
     */
    private fun collectReloadDataRequest() {
        // Each emission starts a new loadData, which recomputes and replaces every screen flow;
        // the subscription lives in dataScope, so reloads also happen while no view is bound.
        HolidaysInteractor.reloadDataRequests
            .onEach {
                reloadData()
            }.catch {
                logError(it)
            }.launchIn(dataScope)
    }

    private fun collectRestOfHolidaysForPeriods() {
        restOfHolidayForPeriodFlow
            .onEach {
                it?.let { restOfHolidays ->
                    view?.updateRestOfHolidaysForPeriods(restOfHolidays)
                }
            }.catch {
                logError(it)
            }.launchIn(viewScope)
    }

    private fun collectRestOfHolidaysForPieCharts() {
        restOfHolidayForPieChartFlow
            .onEach {
                it?.let { restOfHolidays ->
                    val remainder = restOfHolidays
                        .sumOf {
                            // Each value is cut toward zero while its sign is kept: 12.7 gives 12
                            // and -3.4 gives -3, so the remainder for these two is 9.
                            val days = floor(it.days.absoluteValue).toInt()
                            if (it.days < 0) -days else days
                        }
                    // Only positive balances are drawn as slices, while the remainder above still
                    // subtracts negative balances.
                    val restOfHolidaysFiltered = restOfHolidays.filter { it.days > 0 }
                    view?.updateRestOfHolidaysForPieChart(restOfHolidaysFiltered, remainder)
                }
            }.catch {
                logError(it)
            }.launchIn(viewScope)
    }

    private fun collectState() {
        stateFlow
            .asSharedFlow()
            .onEach {
                view?.updateState(it)
            }.catch {
                logError(it)
            }.launchIn(viewScope)
    }

    /**
     * The button is turned off when the request starts and back on when the flow ends, whether it
     * succeeds, fails or is cancelled; a null result opens nothing.
     */
    private fun downloadHolidayCalendar() {
        HolidayDetailsRepository.downloadHolidayCalendar()
            .onStart {
                downloadCalendarEnabledFlow.value = false
            }.onCompletion {
                downloadCalendarEnabledFlow.value = true
            }.onEach {
                it?.let { file ->
                    view?.openFile(file.path)
                }
            }.catch {
                view?.showErrorMessage(AppError.ErrorFactory.fromThrowableOrDefault(it, null))
                logError(it)
            }.launchIn(dataScope)
    }

    /**
     * Keeps the periods whose interval contains the current moment, with both ends included; a
     * fresh Date is taken for each element.
     */
    private fun lastPeriods(holidayPeriods: List<HolidayPeriodItem>) = holidayPeriods
        .filter {
            val now = Date()
            val afterStartInterval = now >= it.dateStart
            val beforeEndInterval = now <= it.dateEnd
            afterStartInterval && beforeEndInterval
        }

    /**
     * Emits Loading, fills all four data flows from the same list, and only then emits Success, so
     * the view gets the data before the state change; any failure becomes an Error state instead.
     * Each call starts its own collection in dataScope.
     */
    private fun loadData() {
        flow { emit(holidaysInteractor.getRestOfHolidaysForPeriods()) }
            .onStart { stateFlow.tryEmit(HolidayDetailsView.State.Loading) }
            .onEach {
                restOfHolidayForPeriodFlow.value = provideRestOfHolidaysForPeriods(it)
                restOfHolidayForPieChartFlow.value = provideRestOfHolidaysForPieChart(it)
                holidayRightsFlow.value = provideHolidayRights(it)
                actionItemFlow.value = provideActionItems(it)
                stateFlow.tryEmit(HolidayDetailsView.State.Success)
            }.catch {
                val error = AppError.ErrorFactory.fromThrowableOrDefault(it, null)
                stateFlow.tryEmit(HolidayDetailsView.State.Error(error))
                logError(it)
            }.launchIn(dataScope)
    }

    /**
     * Открывает экран создания заявления
     */
    private fun openCreateHolidayScreen() {
        router.show(Screens.CreateHolidayPeriodScreen())
    }

    private fun provideActionItemAccumulateForMonth(holidayPeriods: List<HolidayPeriodItem>): ActionItem {
        val lastPeriods = lastPeriods(holidayPeriods)

        // Monthly accrual is the yearly days of all current periods divided by 12: 28 + 3 = 31
        // gives 2.583..., shown as "+2.58". String.format uses the default locale, so the decimal
        // separator may be a comma.
        val monthlyCount = (lastPeriods
            .map { it.daysYearly }
            .sum() / MONTHS_IN_YEAR.toDouble()).toFloat()

        val monthlyCountFormatted = String.format("%.2f", monthlyCount)
        val monthlyCountFormattedWithSign = "+$monthlyCountFormatted"

        return ActionItem(
            titleResId = R.string.holiday_details_action_accumulate_for_month,
            valuePayload = monthlyCountFormattedWithSign,
            valueColorResId = R.color.green
        )
    }

    /**
     * Built only when a current period exists and its start is already in the past; otherwise the
     * state is logged and the button is left out.
     */
    private fun provideActionItemAccumulatedDays(holidayPeriods: List<HolidayPeriodItem>): ActionItem? {
        val lastPeriods = lastPeriods(holidayPeriods)

        val lastPeriod = lastPeriods.firstOrNull()
        val holidaysDateStart = lastPeriod?.dateStart

        val nowDate = Date()

        return if (lastPeriod != null && holidaysDateStart != null && nowDate > holidaysDateStart) {
            val daysYearlySum = lastPeriods.sumOf { it.daysYearly }

            // Counts whole days since the first current period started, minus 14 days. For
            // example, a start 100 days ago gives 86 days, ceil(86 / 30) = 3 months, and with 28
            // yearly days 28 / 12 * 3 = 7 accumulated days. If fewer than 14 days have passed, the
            // month count rounds to zero or below.
            val daysFromStartYear = TimeUnit.DAYS.convert(
                nowDate.time - holidaysDateStart.time,
                TimeUnit.MILLISECONDS
            ) - TWO_WEEKS

            val monthForCurrentPeriod = ceil(daysFromStartYear / AVERAGE_DAYS_IN_MONTH.toFloat()).toInt()
            val accumulatedDays = (daysYearlySum / MONTHS_IN_YEAR.toDouble() * monthForCurrentPeriod).toInt()
            // The title shows the present calendar year, not the year in which the period started.
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)

            ActionItem(
                titleResId = R.string.holiday_details_action_accumulated_days,
                titlePayload = currentYear,
                valuePayload = accumulatedDays.toString()
            )
        } else {
            logError(
                IllegalStateException(
                    "Incorrect state for building 'Accumulated days' button. " +
                        "\nlastPeriod: $lastPeriod, holidaysDateStart: $holidaysDateStart, nowDate: $nowDate, " +
                        "holidaysDateStart: $holidaysDateStart"
                )
            )

            null
        }
    }

    private fun provideActionItemExitDateToWork(): ActionItem? {
        // The employment date is read from the profile cache as epoch milliseconds; if nothing is
        // cached, the error is logged and the button is omitted.
        val userEmploymentDate = ProfileRepository.getCachedUserEmploymentDate()

        return if (userEmploymentDate != null) {
            val formattedDate = formatShortDate(Date(userEmploymentDate))

            ActionItem(
                titleResId = R.string.holiday_details_action_exit_date_to_work,
                valuePayload = formattedDate
            )
        } else {
            logError(
                IllegalStateException(
                    "Incorrect state for building 'Exit date to work' button. " +
                        "\nemploymentDate: $userEmploymentDate"
                )
            )

            null
        }
    }

    /**
     * Only the first current period is used. If there is none, the method returns null without
     * logging.
     */
    private fun provideActionItemUntilEndOfPeriod(holidayPeriods: List<HolidayPeriodItem>): ActionItem? {
        val lastPeriods = lastPeriods(holidayPeriods)
        val lastPeriod = lastPeriods.firstOrNull()

        return if (lastPeriod != null) {
            val holidaysDateEnd = lastPeriod.dateEnd!!
            val nowDate = Date()

            if (holidaysDateEnd > nowDate) {
                val diffBetweenNowDateAndHolidaysDateEnd = holidaysDateEnd.time - nowDate.time

                // Whole days left (truncated) are divided by 30 and rounded up: 45 days and 10
                // hours gives 45 / 30 = 1.5, shown as 2 months.
                val untilEndOfPeriod = ceil(
                    TimeUnit.MILLISECONDS.toDays(diffBetweenNowDateAndHolidaysDateEnd) / AVERAGE_DAYS_IN_MONTH.toFloat()
                ).toInt()

                ActionItem(
                    titleResId = R.string.holiday_details_action_until_end_of_period,
                    valueResId = R.string.holiday_details_action_value_month,
                    valuePayload = untilEndOfPeriod.toString()
                )
            } else {
                // Reached when the period's end is not later than now, so the button is omitted.
                logError(
                    IllegalStateException(
                        "Incorrect state for building 'Spent days' button. " +
                            "\nholidaysDateEnd: $holidaysDateEnd, nowDate: $nowDate"
                    )
                )

                null
            }
        } else {
            null
        }
    }

    /**
     * Возвращается список кнопок, каждая из которых имеет свое состояние. Состояние кнопки зависит с переданными
     * данными holidayPeriods и она может как отображаться в разметке, так и не отображаться. Все зависит от того
     * как сложится список из null и ActionItem.
     */
    private fun provideActionItems(holidayPeriods: List<HolidayPeriodItem>): List<ActionItem> {
        val actionItems = mutableListOf<ActionItem>()

        // This list fixes the display order of the buttons; any builder that returns null drops
        // its button without shifting the others.
        val requestButtonTypeList = listOf(
            R.string.holiday_details_action_accumulate_for_month,
            R.string.holiday_details_action_until_end_of_period,
            R.string.holiday_details_action_exit_date_to_work,
            R.string.holiday_details_action_accumulated_days
        )

        requestButtonTypeList.forEach {
            val providedActionItem = when (it) {
                R.string.holiday_details_action_accumulate_for_month -> {
                    provideActionItemAccumulateForMonth(holidayPeriods)
                }
                R.string.holiday_details_action_until_end_of_period -> {
                    provideActionItemUntilEndOfPeriod(holidayPeriods)
                }
                R.string.holiday_details_action_exit_date_to_work -> {
                    provideActionItemExitDateToWork()
                }
                R.string.holiday_details_action_accumulated_days -> {
                    provideActionItemAccumulatedDays(holidayPeriods)
                }
                else -> {
                    null
                }
            }

            providedActionItem?.let { actionItems.add(it) }
        }

        return actionItems
    }

    private fun provideHolidayRights(holidayPeriods: List<HolidayPeriodItem>): HolidayRights {
        // Only periods whose type name is listed in BASE_HOLIDAY_TYPES can count towards the main
        // days.
        val mainBaseHolidays = holidayPeriods.filter {
            HolidayDetailsRepository.BASE_HOLIDAY_TYPES.contains(it.type.name)
        }

        // Main days come from the last active "Основной" period in input order, and are 0 if there
        // is none.
        val mainLastBaseHoliday = lastPeriods(mainBaseHolidays)
            .filter {
                it.type.name == "Основной"
            }
            .map { it.daysYearly }
            .lastOrNull() ?: 0

        // Every period not named "Основной" counts here, whatever its dates. The periods are
        // grouped by type id, and the last one in each group gives its yearly days: type 1 with
        // periods of 2 then 3 and type 2 with 5 gives 3 + 5 = 8.
        val additionalHolidaysSum = holidayPeriods
            .filter { it.type.name != "Основной" }
            .groupBy { it.type.id }
            .map {
                it.value.lastOrNull()?.daysYearly ?: 0
            }.sum()

        return HolidayRights(
            mainDays = mainLastBaseHoliday,
            additionalDays = additionalHolidaysSum
        )
    }

    private fun provideRestOfHolidaysForPeriods(holidayPeriods: List<HolidayPeriodItem>): List<HolidayPeriodItem> {
        // Newest period first, ordered by the interval's start date.
        return holidayPeriods.sortedByDescending { it.interval.dateStart }
    }

    private fun provideRestOfHolidaysForPieChart(holidayPeriods: List<HolidayPeriodItem>): List<PieChartHoliday> {
        val colorsList = listOf(
            R.color.pie_chart_blue_1 to R.color.pie_chart_blue_2,
            R.color.pie_chart_red_1 to R.color.pie_chart_red_2,
            R.color.pie_chart_yellow_1 to R.color.pie_chart_yellow_2,
            R.color.pie_chart_green_1 to R.color.pie_chart_green_2,
            R.color.pie_chart_orange_1 to R.color.pie_chart_orange_2,
            R.color.pie_chart_violet_1 to R.color.pie_chart_violet_2
        )

        var colorsCounter = -1

        // Slices are one per type name, each holding the sum of its periods' interval days.
        return holidayPeriods
            .groupBy { it.type.name }
            .map {
                val sumYearlyHolidaysByEachType = it.value.map { service -> service.interval.days }
                    .sum()

                PieChartHoliday(
                    days = sumYearlyHolidaysByEachType,
                    holidayType = it.key
                )
            }
            .sortedWith { first, second ->
                when {
                    first.holidayType == second.holidayType -> 0
                    first.holidayType == "Основной" -> -1
                    second.holidayType == "Основной" -> 1
                    else -> first.holidayType.compareTo(second.holidayType)
                }
            }
            .map {
                // Color pairs are assigned in sorted order and cycle through the six pairs, so the
                // seventh type reuses the first pair.
                colorsCounter++
                it.colors = colorsList[colorsCounter % 6]
                it
            }
    }

    /**
     * Определяет видимость кнопки "Новый отпуск"
     */
    private fun updateCreateNewHolidayButtonVisibility() {
        // The feature toggle is read on every bind, so the button's visibility follows the flag's
        // value at the moment a view attaches.
        val shouldBeVisible = FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_HOLIDAY_REQUESTS)
        view?.setCreateNewHolidayButtonVisibility(shouldBeVisible)
    }

    /////////////////////////////////////// PUBLIC METHODS ///////////////////////////////////////

    fun actionItemClick() {
        // Reported as a "widget page" event with the fixed name used for the general-data widget.
        addAnalyticEvent(type = "widget page", name = "общие данные")
    }

    /**
     * Every event is sent under the "vacation balance" object; type and event default to an icon
     * click.
     */
    fun addAnalyticEvent(
        type: String = "icon",
        event: String = "click",
        name: String? = null,
        data: HashMap<String, String>? = null
    ) {
        AnalyticsManager.trackEvent(
            AnalyticsObject(
                "vacation balance",
                type,
                name,
                event,
                data
            )
        )
    }

    fun downloadHolidayCalendarClick() {
        addAnalyticEvent(type = "widget page", name = "производственный календарь")
        // The button is turned off at once, before the download flow starts in dataScope and
        // switches downloadCalendarEnabledFlow off itself.
        view?.setDownloadCalendarEnabled(false)
        downloadHolidayCalendar()
    }

    fun newHolidayButtonClick() {
        addAnalyticEvent(type = "button", name = "новый отпуск")

        openCreateHolidayScreen()
    }

    fun reloadData() {
        loadData()
    }

    /**
     * super.bind must run first so that view is set before the collectors start. Because they
     * collect state flows, each collector immediately passes the latest stored result to the new
     * view.
     */
    override fun bind(view: HolidayDetailsView) {
        super.bind(view)

        collectRestOfHolidaysForPeriods()
        collectRestOfHolidaysForPieCharts()
        collectHolidayRights()
        collectActionItems()
        collectDownloadCalendarEnabled()
        collectState()
        updateCreateNewHolidayButtonVisibility()
    }

    companion object {

        /**
         * Subtracted from the elapsed days in the accumulated-days calculation before converting
         * to months.
         */
        private const val TWO_WEEKS = 14
        /**
         * Every days-to-months conversion here divides by this value.
         */
        private const val AVERAGE_DAYS_IN_MONTH = 30
        private const val MONTHS_IN_YEAR = 12
    }
}
