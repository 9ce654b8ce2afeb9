/*
 * Builds the holiday-details screen: it loads the remaining holiday periods and the full list of
 * holidays, derives several view models from them, and pushes those to the bound view.
 * loadRestOfHolidays runs from init and on each reload request, and feeds its results through h
 * into five fields typed with b. bind then subscribes to each of those fields through hide() and
 * forwards values to the view on the main thread. Data work is kept in dataCompositeDisposable and
 * view work in viewCompositeDisposable, so the data subscriptions do not depend on bind. Action
 * items are computed on the IO thread from the latest period, which lastPeriods defines as the
 * periods sharing the greatest start date.
 */
package ru.zalvitia.smartstaff.ui.holiday_details

import ru.zalvitia.smartstaff.core.utils.logError
import app.core.logic.interactors.HolidayDetailsInteractor
import ru.zalvitia.smartstaff.interactors.holiday.other.HolidaysInteractor
import app.core.logic.interactors.features.FeaturesInteractor
import ru.zalvitia.smartstaff.interactors.profile.ProfileInteractor
import app.navigation.RouterHolder
import com.google.firebase.messaging.MessagingAnalytics
import androidx.compose.runtime.b
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.data.api.model.HolidayNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday_schedule.HolidayModel
import ru.zalvitia.smartstaff.interactors.common.AppError
import ru.zalvitia.smartstaff.repositories.FeaturesRepository
import ru.zalvitia.smartstaff.repositories.HolidayDetailsRepository
import ru.zalvitia.smartstaff.repositories.HolidaysRepository
import ru.zalvitia.smartstaff.repositories.ProfileRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.common.BasePresenter
import ru.zalvitia.smartstaff.ui.holiday_details.models.ActionItem
import ru.zalvitia.smartstaff.ui.holiday_details.models.HolidayPeriodItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

class HolidayDetailsPresenter : BasePresenter<HolidayDetailsView>() {

    private val router = RouterHolder.router
    private val holidayDetailsInteractor = HolidayDetailsInteractor()
    private val holidaysInteractor = HolidaysInteractor()
    private val profileInteractor = ProfileInteractor()
    private val featuresInteractor = FeaturesInteractor()

    /**
     * These five fields link the loading code to the view. loadRestOfHolidays and its provide
     * methods write to them through h, and only the subscribe methods read from them, through
     * hide().
     */
    private val restOfHolidaysForPieChartSubject = b<List<PieChartHoliday>>()
    private val restOfHolidaysForPeriodsSubject = b<List<HolidayPeriodItem>>()
    private val holidayRightsSubject = b<HolidayRights>()
    private val holidayDetailsStateSubject = b<HolidayDetailsView.State>()
    private val actionItemsSubject = b<List<ActionItem>>()

    /**
     * Loading starts when the presenter is built, before any view is bound. So the results are
     * produced with no view attached, and the subscriptions in bind receive them once it runs.
     */
    init {
        loadRestOfHolidays()
        observeReloadDataRequest()
    }

    // Periods that share the latest start date.
    private fun List<HolidayPeriodItem>.lastPeriods(): List<HolidayPeriodItem> {
        // Returns every period whose start equals the greatest start. For example, starts of day
        // 10, day 20 and day 20 give the two day-20 periods. An empty list gives an empty result,
        // because takeWhile never runs its lambda, so indexing element 0 is never reached.
        return sortedByDescending { it.interval.dateStart }
            .takeWhile {
                val maxDates = sortedByDescending { it.interval.dateStart }[0].interval.dateStart
                it.interval.dateStart == maxDates
            }
    }

    private fun loadRestOfHolidays() {
        // combineLatest emits again whenever either source emits, so every derived value is
        // rebuilt from the newest pair. No observeOn is applied here, so the provide methods run
        // on the IO scheduler.
        Flowables.combineLatest(
            HolidayDetailsRepository.getRestOfHolidays().toFlowable()
                .map {
                    // Each response item holds a list of holidays, and HolidayPeriodItem.from
                    // turns each holiday into a list of period items. Both levels are flattened
                    // into one flat list.
                    it.map { it.holidays }.flatten()
                        .map { HolidayPeriodItem.from(it) }.flatten()
                },
            HolidaysRepository.getAllHolidays()
        )
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { holidayDetailsStateSubject.h(HolidayDetailsView.State.Loading) }
            .subscribeBy(
                onError = { error ->
                    holidayDetailsStateSubject.h(HolidayDetailsView.State.Error(AppError.fromThrowable(error)))
                    logError(this, error)
                },
                onNext = { (restOfHolidays, holidays) ->
                    restOfHolidaysForPeriodsSubject.h(provideRestOfHolidaysForPeriods(restOfHolidays))
                    holidayRightsSubject.h(provideHolidayRights(restOfHolidays))
                    restOfHolidaysForPieChartSubject.h(provideRestOfHolidaysForPieChart(restOfHolidays))
                    actionItemsSubject.h(provideActionItems(restOfHolidays, holidays))
                    holidayDetailsStateSubject.h(HolidayDetailsView.State.Success)
                })
            .let { dataCompositeDisposable.add(it) }
    }

    /**
     * Each emission calls reloadData, which starts a new loadRestOfHolidays subscription. That
     * subscription is added to dataCompositeDisposable next to the earlier ones.
     */
    private fun observeReloadDataRequest() {
        holidaysInteractor.repeatLoadingObservable()
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = { error -> logError(this, error) },
                onNext = { reloadData() })
            .let { dataCompositeDisposable.add(it) }
    }

    /**
     * Newest start first. This is the order the period list is shown in.
     */
    private fun provideRestOfHolidaysForPeriods(holidayPeriods: List<HolidayPeriodItem>): List<HolidayPeriodItem> {
        return holidayPeriods.sortedByDescending { it.interval.dateStart }
    }

    private fun provideRestOfHolidaysForPieChart(holidayPeriods: List<HolidayPeriodItem>): List<PieChartHoliday> {
        // Colour pairs are given out by position after sorting. The seventh type wraps back to the
        // first pair, because 6 % 6 = 0.
        val colors = arrayOf(
            R.color.pie_chart_blue_1 to R.color.pie_chart_blue_2,
            R.color.pie_chart_red_1 to R.color.pie_chart_red_2,
            R.color.pie_chart_yellow_1 to R.color.pie_chart_yellow_2,
            R.color.pie_chart_green_1 to R.color.pie_chart_green_2,
            R.color.pie_chart_orange_1 to R.color.pie_chart_orange_2,
            R.color.pie_chart_violet_1 to R.color.pie_chart_violet_2
        )

        // Periods are grouped by type name, and each type's interval days are summed. The
        // comparator puts "Основной" ahead of every other type, and the other types follow in
        // string order.
        return holidayPeriods
            .groupBy { it.type.name }
            .map { (name, holidays) -> PieChartHoliday(holidays.map { it.interval.days }.sum(), name) }
            .sortedWith(Comparator { holiday1, holiday2 -> // Базовый отпуск отображает крайним в списке.
                when {
                    holiday1.holidayType == holiday2.holidayType -> 0
                    holiday2.holidayType == "Основной" -> 1
                    holiday1.holidayType == "Основной" -> -1
                    else -> holiday1.holidayType.compareTo(holiday2.holidayType)
                }
            })
            .mapIndexed { idx, type -> type.apply { this.colors = colors[idx % colors.size] } }
    }

    /**
     * The base value comes from the latest periods whose type is in BASE_HOLIDAY_TYPES and named
     * "Основной", and the last such period's daysYearly is used. If there is none, the value is 0.
     */
    private fun provideHolidayRights(holidayPeriods: List<HolidayPeriodItem>): HolidayRights {
        val baseHoliday = holidayPeriods
            .filter { it.type.name in HolidayDetailsRepository.BASE_HOLIDAY_TYPES }
            .lastPeriods().filter { it.type.name == "Основной" }
            .map { it.daysYearly }.lastOrNull() ?: 0

        // Every type other than "Основной" is grouped by type id. The last period in each group,
        // in input order, gives its daysYearly, and these values are summed. For example, type A
        // with [14, 16] and type B with [3] gives 19.
        val additionalHoliday = holidayPeriods
            .filter { it.type.name != "Основной" }
            .groupBy { it.type.id }.values
            .map { it.lastOrNull()?.daysYearly ?: 0 }.sum()

        return HolidayRights(baseHoliday, additionalHoliday)
    }

    private fun provideActionItems(
        holidayPeriods: List<HolidayPeriodItem>,
        holidays: List<HolidayNetworkModel>
    ): List<ActionItem> {
        // The list below sets the display order of the action items. Any builder that returns null
        // simply drops its item, so the result can have fewer than five entries.
        val actionItems = mutableListOf<ActionItem>()
        listOf(
            R.string.holiday_details_action_accumulate_for_month,
            R.string.holiday_details_action_until_end_of_period,
            R.string.holiday_details_action_exit_date_to_work,
            R.string.holiday_details_action_days_spent,
            R.string.holiday_details_action_accumulated_days
        )
            .map { actionTitle ->
                val holidayItem = when (actionTitle) {
                    R.string.holiday_details_action_accumulate_for_month ->
                        provideActionItemAccumulateForMonth(holidayPeriods)
                    R.string.holiday_details_action_until_end_of_period ->
                        provideActionItemUntilEndOfPeriod(holidayPeriods)
                    R.string.holiday_details_action_exit_date_to_work ->
                        provideActionItemExitDateToWork()
                    R.string.holiday_details_action_days_spent ->
                        provideActionItemDaysSpent(holidayPeriods, holidays)
                    R.string.holiday_details_action_accumulated_days ->
                        provideActionItemAccumulatedDays(holidayPeriods)
                    else -> null
                }
                holidayItem
            }
            .forEach { it?.let { actionItems.add(it) } }

        return actionItems
    }

    private fun provideActionItemAccumulateForMonth(holidayPeriods: List<HolidayPeriodItem>): ActionItem {
        // Sums daysYearly over all latest periods and divides by 12, with two decimals. For
        // example, 28 gives 2.333…, which is shown as "+2.33".
        val yearHoliday = holidayPeriods.lastPeriods().map { it.daysYearly }.sum()
        val monthAccumulate = String.format("%.2f", (yearHoliday.toDouble() / MONTHS_IN_YEAR).toFloat())
        return ActionItem(
            title = R.string.holiday_details_action_accumulate_for_month,
            value = "+$monthAccumulate",
            valueColor = R.color.green
        )
    }

    private fun provideActionItemUntilEndOfPeriod(holidayPeriods: List<HolidayPeriodItem>): ActionItem? {
        val nowDate = Date()
        // An empty list of periods means there is no item.
        val lastPeriod = holidayPeriods.lastPeriods().firstOrNull() ?: return null
        // This needs dateEnd on the latest period; a null skips the item.
        val holidaysDateEnd = lastPeriod.dateEnd ?: return null

        return if (holidaysDateEnd.after(nowDate)) {
            // toDays truncates partial days, and the day count is then rounded up to whole 30-day
            // months. For example, 45 days gives ceil(1.5) = 2, and 1 day gives 1. An end date
            // that is not after now logs an error and drops the item.
            val diffTime = holidaysDateEnd.time - nowDate.time
            val diffDays = TimeUnit.MILLISECONDS.toDays(diffTime)
            val days = ceil(diffDays / AVERAGE_DAYS_IN_MONTH.toFloat()).toInt()
            ActionItem(
                title = R.string.holiday_details_action_until_end_of_period,
                unit = R.string.holiday_details_action_value_month,
                value = days.toString()
            )
        } else {
            logError(
                this,
                IllegalStateException(
                    "Incorrect state for building 'Spent days' button. \n" +
                            "holidaysDateEnd: $holidaysDateEnd, nowDate: $nowDate"
                )
            )
            null
        }
    }

    private fun provideActionItemExitDateToWork(): ActionItem? {
        // The cached employment date is read as epoch millis and formatted as
        // day.month.two-digit-year in the default locale. If no date is cached, an error is logged
        // and the item is omitted.
        val employmentDate = ProfileRepository.getCachedUserEmploymentDate()
        val smile = employmentDate?.let { date ->
            SimpleDateFormat("dd.MM.yy", Locale.getDefault()).format(Date(date)) ?: "__.__.__"
        } ?: run {
            logError(
                this,
                IllegalStateException(
                    "Incorrect state for building 'Exit date to work' button. \n" +
                            "employmentDate: $employmentDate"
                )
            )
            return null
        }

        return ActionItem(
            title = R.string.holiday_details_action_exit_date_to_work,
            value = smile
        )
    }

    private fun provideActionItemDaysSpent(
        holidayPeriods: List<HolidayPeriodItem>,
        holidays: List<HolidayNetworkModel>
    ): ActionItem? {
        // lastPeriod can be null when there are no periods. In that case the range filter rejects
        // every holiday and the sum is 0, so the item still appears with value 0.
        val lastPeriod = holidayPeriods.lastPeriods().firstOrNull()
        val currentDate = Date()
        // Counts daysCount of holidays that have already ended, whose document status is in
        // HOLIDAY_IN_PROCESS_FILTER, and that start inside the latest period's interval, with both
        // ends included.
        val spentHolidayDays = holidays
            .asSequence()
            .filter { MessagingAnalytics.t0(it.dateEnd).before(currentDate) }
            .filter { HolidayModel.HOLIDAY_IN_PROCESS_FILTER.contains(it.document.status) }
            .filter {
                lastPeriod != null && it.dateStart >= lastPeriod.interval.dateStart &&
                        it.dateStart <= lastPeriod.interval.dateEnd
            }
            .map { it.daysCount }
            .sum()

        // Any sum of zero or more produces the item, labelled with the current calendar year.
        return if (spentHolidayDays >= 0) {
            ActionItem(
                title = R.string.holiday_details_action_days_spent,
                value = (spentHolidayDays).toString(),
                year = Calendar.getInstance().get(Calendar.YEAR)
            )
        } else {
            logError(
                this,
                IllegalStateException(
                    "Incorrect state for building 'Spent days' button. \n" +
                            "spentHolidayDays: $spentHolidayDays, currentDate: $currentDate, holidays: $holidays, " +
                            "lastPeriod: $lastPeriod"
                )
            )
            null
        }

    }

    private fun provideActionItemAccumulatedDays(holidayPeriods: List<HolidayPeriodItem>): ActionItem? {
        val nowDate = Date()
        val lastPeriod = holidayPeriods.lastPeriods()
        // The start is taken from the first of the latest periods. All of them share the same
        // interval start, but dateStart here is a separate property.
        val holidaysDateStart = lastPeriod.firstOrNull()?.dateStart

        return if (holidaysDateStart != null && nowDate.after(holidaysDateStart)) {
            val diffTime = nowDate.time - holidaysDateStart.time
            // This counts whole days elapsed since the start, with the fractional day dropped.
            val diffDays = TimeUnit.DAYS.convert(diffTime, TimeUnit.MILLISECONDS)
            val yearHoliday = lastPeriod.map { it.daysYearly }.sum()
            // Accrual is the yearly total divided by 12, multiplied by the months elapsed after
            // subtracting 14 days and rounding up, and then truncated to an Int. For example, 28
            // yearly days and 100 elapsed days give ceil(86/30) = 3, then 28/12·3 = 7. Elapsed
            // days of 14 or fewer give 0 months and a value of 0.
            val days = (yearHoliday.toDouble() / MONTHS_IN_YEAR *
                    ceil((diffDays - 14) / AVERAGE_DAYS_IN_MONTH.toFloat()).toInt()).toInt()
            ActionItem(title = R.string.holiday_details_action_accumulated_days, value = days.toString(), year = Calendar.getInstance().get(Calendar.YEAR))
        } else {
            // This branch is reached when there are no periods, when the start is null, or when
            // the start is not before now.
            logError(
                this,
                IllegalStateException(
                    "Incorrect state for building 'Accumulated days' button. \n" +
                            "lastPeriod: ${lastPeriod.firstOrNull()}, holidaysDateStart: $holidaysDateStart, " +
                            "nowDate: $nowDate, holidaysDateStart: $holidaysDateStart"
                )
            )
            null
        }
    }

    private fun subscribeRestOfHolidaysForPeriods() {
        restOfHolidaysForPeriodsSubject.hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { logError(this, it) },
                onNext = { holidays -> getView()?.updateRestOfHolidaysForPeriods(holidays) })
            .let { viewCompositeDisposable.add(it) }
    }

    private fun subscribeRestOfHolidaysForPieCharts() {
        restOfHolidaysForPieChartSubject.hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { logError(this, it) },
                onNext = { holidays ->
                    val totalDays = holidays.map { it.days }.sum().toInt()
                    getView()?.updateRestOfHolidaysForPieChart(
                        holidays.filter { it.days > 0 }, totalDays
                    )
                })
            .let { viewCompositeDisposable.add(it) }
    }

    private fun subscribeHolidayRights() {
        holidayRightsSubject.hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { logError(this, it) },
                onNext = { holidays -> getView()?.updateHolidayRights(holidays) })
            .let { viewCompositeDisposable.add(it) }
    }

    private fun subscribeActionItems() {
        actionItemsSubject.hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { logError(this, it) },
                onNext = { actionItems -> getView()?.updateActionItems(actionItems) })
            .let { viewCompositeDisposable.add(it) }
    }

    private fun subscribeState() {
        holidayDetailsStateSubject.hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { logError(this, it) },
                onNext = { state -> getView()?.updateState(state) }
            )
            .let { viewCompositeDisposable.add(it) }
    }

    fun downloadHolidayCalendar() {
        // The download button is disabled when the download is subscribed and re-enabled in
        // doFinally, whether the download succeeds, fails or is disposed. On success the view is
        // asked to open the file's path. Errors are only logged.
        HolidayDetailsRepository.downloadHolidayCalendar()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { getView()?.setDownloadCalendarEnabled(false) }
            .doFinally { getView()?.setDownloadCalendarEnabled(true) }
            .subscribeBy(
                onError = { logError(this, it) },
                onSuccess = { file -> getView()?.openFile(file.path) }
            )
            .let { viewCompositeDisposable.add(it) }
    }

    private fun updateCreateNewHolidayButtonVisibility() {
        // Reads the "holidayRequests" flag once, at bind time. A later change to the flag does not
        // update the button until the next bind.
        val isFeatureEnabled = FeaturesRepository.isFeatureEnabled("holidayRequests")
        getView()?.setCreateNewHolidayButtonVisibility(isFeatureEnabled)
    }

    fun openCreateHolidayScreen() {
        router.navigateTo(Screens.CreateHolidayPeriodScreen())
    }

    fun reloadData() {
        loadRestOfHolidays()
    }

    /**
     * super.bind runs first so that getView() returns this view. Each subscription then goes into
     * viewCompositeDisposable, separate from the data subscriptions, so the view receives whatever
     * the fields hold or later receive.
     */
    override fun bind(view: HolidayDetailsView) {
        super.bind(view)
        this.getView()?.setDownloadCalendarEnabled(true)

        subscribeRestOfHolidaysForPeriods()
        subscribeRestOfHolidaysForPieCharts()
        subscribeHolidayRights()
        subscribeActionItems()
        subscribeState()
        updateCreateNewHolidayButtonVisibility()
    }

    companion object {
        /**
         * Used in the month calculations: elapsed or remaining days are divided by 30 to get
         * months, and yearly days are divided by 12 to get the monthly accrual.
         */
        private const val AVERAGE_DAYS_IN_MONTH = 30
        private const val MONTHS_IN_YEAR = 12
    }
}
