/*
 * Loads a holiday time sheet for the saved filter's year and month, turns it into a Gantt entity
 * with coloured bars, and publishes the schedule, legend, loading state and menu state through
 * relays that keep their latest value. Loading starts in init and is tracked by
 * dataCompositeDisposable. The view subscriptions are created on each bind and tracked by
 * viewCompositeDisposable, so data that arrives before a view is bound is replayed to it later.
 * The schedule is combined with the view's search text and filtered by the saved filter and the
 * query on an io thread, then handed to the view on the main thread. Whether any row passes the
 * status filter decides whether the toolbar subtitle may change.
 */
package ru.zalvitia.smartstaff.ui.holiday_schedule

import android.graphics.Color

import androidx.core.content.ContextCompat

import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import core.app.common.data.gantt.model.HolidayScheduleRow
import core.app.common.interactors.HolidayScheduleFilterInteractor
import ru.zalvitia.smartstaff.interactors.holiday.other.holiday_schedule.HolidayScheduleInteractor
import core.app.common.interactors.holiday.model.HolidayScheduleGanttEntity
import app.navigation.AppRouter
import app.navigation.RouterHolder

import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.data.api.model.holiday_schedule.Staff
import ru.zalvitia.smartstaff.interactors.common.AppError
import ru.zalvitia.smartstaff.repositories.HolidayTimeSheetRepository
import ru.zalvitia.smartstaff.repositories.holidayschedulefilter.model.HolidayScheduleFilter
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.common.BasePresenter
import ru.zalvitia.smartstaff.ui.holiday_schedule.models.HolidayLegendItem
import ru.zalvitia.smartstaff.utils.applicationResources
import ru.zalvitia.smartstaff.core.utils.logError

class HolidaySchedulePresenter : BasePresenter<HolidayScheduleView>() {

    // region Static Members
    private companion object {
        /**
         * Index into row.items whose employee name is matched against the search query.
         */
        const val EMPLOYEE_POSITION = 0
    }
    // endregion

    // region Members
    private val router: AppRouter = RouterHolder.router
    private val holidayScheduleInteractor = HolidayScheduleInteractor()
    private val holidayScheduleFilterInteractor = HolidayScheduleFilterInteractor()

    /**
     * BehaviorRelay replays its latest value to new subscribers and never terminates, so a state
     * emitted before bind still reaches the view after the delayed subscription.
     */
    private val holidayScheduleStateSubject = BehaviorRelay.create<HolidayScheduleView.State>()
    private val holidayScheduleSubject = BehaviorRelay.create<HolidayScheduleGanttEntity>()
    private val holidayScheduleLegendSubject = BehaviorRelay.create<List<HolidayLegendItem>>()
    /**
     * True when no row passes the status filter, whatever the query is. It has no initial value,
     * so its value stays null until the first schedule is filtered.
     */
    private val isEmptyWithoutQuerySubject = BehaviorRelay.create<Boolean>()
    /**
     * Holds a default menu state until a load starts and hides the menu.
     */
    private val menuStateSubject = BehaviorRelay.createDefault(
        HolidayScheduleMenuState()
    )
    private val monthDateSubject = BehaviorRelay.create<String>()
    // endregion

    // region Helpers
    private fun getHolidayScheduleLegend(
        holidayScheduleEntity: HolidayScheduleGanttEntity
    ): List<HolidayLegendItem> {
        // The palette is used only to cap how many legend entries appear; each entry's colour
        // comes from bar.color, which injectBarColors sets earlier. For example, with a
        // five-colour palette and bars whose statuses appear in the order completed, in_progress,
        // completed, the legend has two items in that order.
        val colors = applicationResources().getIntArray(R.array.gantt_color_palette_holiday)
        return holidayScheduleEntity.rows.asSequence()
            .map { row -> row.bars }
            .flatten()
            .distinctBy { holidayScheduleBar -> holidayScheduleBar.status }
            .take(colors.size)
            .mapIndexed { index, holidayScheduleBar ->
                val color = holidayScheduleBar.color
                HolidayLegendItem(
                    color,
                    holidayScheduleBar.title
                )
            }
            .toList()
    }

    private fun hideMenu() {
        // Both flags are false, so the menu is hidden while loading or after an error.
        menuStateSubject.accept(
            HolidayScheduleMenuState(
                false,
                false
            )
        )
    }

    /**
     * Mutates the bars in place and returns the same instance. It must run before
     * getHolidayScheduleLegend, which reads bar.color. A status of in_progress gives yellow,
     * completed gives green, and any other status gives blue.
     */
    private fun injectBarColors(
        holidayScheduleEntity: HolidayScheduleGanttEntity
    ): HolidayScheduleGanttEntity {
        val context = BasicApp.context
        holidayScheduleEntity.rows
            .map { row -> row.bars }
            .flatten()
            .forEach { holidayScheduleBar ->
                holidayScheduleBar.color = when (holidayScheduleBar.status) {
                    "in_progress" -> ContextCompat.getColor(context, R.color.yellow)
                    "completed" -> ContextCompat.getColor(context, R.color.green)
                    else -> Color.BLUE
                }
            }
        return holidayScheduleEntity
    }

    private fun rowSatisfyFilter(
        filter: HolidayScheduleFilter,
        row: HolidayScheduleRow<Staff>
    ): Boolean {
        // The entries in filter.show are indices: 0 keeps rows with a bar titled "Согласовано",
        // and 1 keeps rows with a bar titled "На согласовании". Any two entries, or none, keep
        // every row. If 0 is present, it is checked before 1.
        return when {
            // Показываем оба
            filter.show.size == 2 -> true
            // В фильтрах отмечено "Согласовано"
            filter.show.contains(0) -> row.bars.any { it.title == "Согласовано" }
            // В фильтрах отмечено "На согласовании"
            filter.show.contains(1) -> row.bars.any { it.title == "На согласовании" }
            else -> true
        }
    }

    private fun rowSatisfyQueryFilter(
        query: String,
        row: HolidayScheduleRow<Staff>
    ): Boolean {
        // The query arrives lowercased and trimmed, and an empty query matches every name because
        // contains("") is true.
        return row.items[EMPLOYEE_POSITION].employee.name.lowercase().contains(query)
    }
    // endregion

    // region Life-Cycle
    init {
        // Loading starts at construction, before any view exists, and results wait in the relays.
        loadHolidaySchedule()
    }

    /**
     * Every bind creates a fresh set of view subscriptions. subscribeHolidaySchedule reads
     * getView() while building its query stream.
     */
    override fun bind(view: HolidayScheduleView) {
        super.bind(view)
        subscribeHolidayScheduleState()
        subscribeHolidaySchedule()
        subscribeHolidayScheduleLegend()
        subscribeMenuState()
        subscribeMonthDate()
        subscribeEmptyStateWithoutQuery()
    }
    // endregion

    // region Subscriptions
    private fun subscribeEmptyStateWithoutQuery() {
        // Passes only changes to the view, so repeated equal values do not reset its empty state.
        isEmptyWithoutQuerySubject.hide()
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .subscribeBy(
                onError = { ex -> logError(ex) },
                onNext = { isEmptyWithoutQuery ->
                    getView()?.setEmptyStateWithoutQuery(isEmptyWithoutQuery)
                }
            ).run { viewCompositeDisposable.add(this) }
    }

    private fun subscribeHolidaySchedule() {
        // With no view there is no search box, so the empty query is used and no row is hidden by
        // name.
        val queryFlowable = getView()?.getSearchViewTextChangedFlowable()
            ?.observeOn(Schedulers.io())
            ?.map { query ->
                query.lowercase().trim()
            }
            ?: Flowable.just("")

        //
        // Schedule updates, subscribed after a delay
        // equal to the fragment animation duration
        //
        val scheduleFlowable = holidayScheduleSubject.hide()
            .delaySubscription(
                fragmentAnimDuration,
                TimeUnit.MILLISECONDS
            )
            .toFlowable(BackpressureStrategy.LATEST)

        // combineLatest waits for one value from each source. After that, every keystroke
        // refilters the latest schedule and every new schedule is refiltered with the last query.
        // The saved filter is read on each emission, so a changed filter takes effect on the next
        // one.
        Flowables.combineLatest(scheduleFlowable, queryFlowable)
            .observeOn(Schedulers.io())
            .map { (holidaySchedule, query) ->
                // filter holidays
                val currentFilter = holidayScheduleFilterInteractor.getSavedFilter()
                // If any row passes the status filter, the flag becomes false even when the query
                // hides it. For example, 3 rows pass the status filter and the query matches none:
                // setRows receives an empty list but the flag is false, so the view can tell "no
                // search results" from "nothing for this filter".
                var isEmptyWithoutQuery = true
                val rows = holidaySchedule.rows.filter { row ->
                    val satisfyFilterTypes = rowSatisfyFilter(currentFilter, row)
                    if (satisfyFilterTypes) isEmptyWithoutQuery = false
                    satisfyFilterTypes && rowSatisfyQueryFilter(query, row)
                }
                isEmptyWithoutQuerySubject.accept(isEmptyWithoutQuery)
                // filter builds a new list, so the entity held in holidayScheduleSubject keeps all
                // its rows for later queries. The copy keeps the dates.
                holidaySchedule.copy(rows = rows)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { ex -> logError(ex) },
                onNext = { holidaySchedule ->
                    val rows = holidaySchedule.rows
                    val startDate = holidaySchedule.startDate
                    val endDate = holidaySchedule.endDate
                    val startingPointDate = holidaySchedule.startingPointDate
                    getView()?.setRows(
                        rows,
                        startDate,
                        endDate,
                        startingPointDate
                    )
                }
            ).run { viewCompositeDisposable.add(this) }
    }

    private fun subscribeHolidayScheduleLegend() {
        // Subscription is delayed by the fragment animation duration, as for the schedule stream,
        // and the replayed legend then arrives.
        holidayScheduleLegendSubject.hide()
            .delaySubscription(
                fragmentAnimDuration,
                TimeUnit.MILLISECONDS
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { ex -> logError(ex) },
                onNext = { holidayScheduleLegend ->
                    getView()?.setHolidayTypesLegend(holidayScheduleLegend)
                }
            ).run { viewCompositeDisposable.add(this) }
    }

    private fun subscribeHolidayScheduleState() {
        // Delayed like the schedule, so Loading, Content or Error is shown only after the
        // transition.
        holidayScheduleStateSubject.hide()
            .delaySubscription(
                fragmentAnimDuration,
                TimeUnit.MILLISECONDS
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { ex -> logError(ex) },
                onNext = { productivityState ->
                    getView()?.updateState(productivityState)
                }
            ).run { viewCompositeDisposable.add(this) }
    }

    private fun subscribeMenuState() {
        // Repeated equal menu states are dropped before reaching the view.
        menuStateSubject.hide()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { ex -> logError(ex) },
                onNext = { menuState ->
                    getView()?.updateMenu(menuState)
                }
            ).run { viewCompositeDisposable.add(this) }
    }

    private fun subscribeMonthDate() {
        // Scrolling within the same month produces the same string, which distinctUntilChanged
        // drops.
        monthDateSubject.hide()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { ex -> logError(ex) },
                onNext = { monthDate ->
                    getView()?.updateToolbarSubtitle(monthDate)
                }
            ).run { viewCompositeDisposable.add(this) }
    }
    // endregion

    // region Functionality
    fun loadHolidaySchedule() {
        // The filter is read once per load. The request range comes from its year and month.
        val currentFilter = holidayScheduleFilterInteractor.getSavedFilter()
        val dateStart = holidayScheduleInteractor.getDateStart(
            currentFilter.year,
            currentFilter.month
        )
        val dateEnd = holidayScheduleInteractor.getDateEnd(
            currentFilter.year,
            currentFilter.month
        )
        // Because of subscribeOn, the request and all three map steps run on an io thread.
        HolidayTimeSheetRepository.getTimeSheet(dateStart, dateEnd)
            .map(holidayScheduleInteractor::mapHolidayScheduleToRows)
            .map {
                holidayScheduleInteractor.wrapToHolidayScheduleModel(currentFilter, it)
            }.map { holidaySchedule ->
                injectBarColors(holidaySchedule)
            }
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                // Emitted before the request starts: the state shows Loading and the menu is
                // hidden. On success the schedule and legend are published before Content and the
                // menu is shown. On error the state carries an AppError and the menu stays hidden.
                holidayScheduleStateSubject.accept(HolidayScheduleView.State.Loading)
                hideMenu()
            }
            .subscribeBy(
                onError = { ex ->
                    logError(ex)
                    val appError = AppError.fromThrowable(ex)
                    holidayScheduleStateSubject.accept(HolidayScheduleView.State.Error(appError))
                    hideMenu()
                },
                onNext = { holidaySchedule ->
                    holidayScheduleSubject.accept(holidaySchedule)
                    holidayScheduleLegendSubject.accept(getHolidayScheduleLegend(holidaySchedule))
                    holidayScheduleStateSubject.accept(HolidayScheduleView.State.Content)
                    showMenu()
                }
            ).run { dataCompositeDisposable.add(this) }
    }

    fun onFilterClicked() {
        router.navigateTo(Screens.HolidaysFilterScreen())
    }

    fun onStaffItemClicked(staff: Staff) {
        // Opens the colleague screen with the id of the tapped staff member's employee.
        router.navigateTo(Screens.ColleagueScreen(staff.employee.id))
    }

    fun reloadData() {
        // Starts a new load. Its subscription is added to dataCompositeDisposable alongside
        // earlier ones.
        loadHolidaySchedule()
    }

    /**
     * The first flag is always true here, and the second is the inverse of isCollapsed, so the
     * default call shows an expanded menu.
     */
    fun showMenu(isCollapsed: Boolean = false) {
        menuStateSubject.accept(
            HolidayScheduleMenuState(
                true,
                !isCollapsed
            )
        )
    }

    /**
     * Only false passes the check, so nothing happens before the first filtered schedule (null) or
     * when every row is filtered out (true).
     */
    fun updateCurrentMonthDate(date: Date) {
        // Подзаголовок обновляется только когда после фильтрации есть строки
        if (isEmptyWithoutQuerySubject.value == false) {
            // "LLLL" gives the standalone month name, which some locales write in lowercase. The
            // first character is titlecased, so "январь" becomes "Январь".
            monthDateSubject.accept(
                SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(
                    date
                ).replaceFirstChar {
                    if (it.isLowerCase()) {
                        it.titlecase(Locale.getDefault())
                    } else {
                        it.toString()
                    }
                }
            )
        }
    }
    // endregion
}
