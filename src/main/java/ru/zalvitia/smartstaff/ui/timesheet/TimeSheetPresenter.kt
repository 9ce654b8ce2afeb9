/*
 * Drives a time-sheet screen for one employee. It loads one month's time sheet through
 * TimeSheetInteractor and maps it into per-day event lists and day counts, keeping each piece in a
 * BehaviorRelay. Loads run on the IO scheduler and only write to the relays; bind subscribes the
 * view to every relay on the main thread, so a newly bound view at once receives the latest
 * values. Construction loads the current month with today selected, while selectMonthYear and
 * reloadData start later loads that replace the running one. Opening the month picker first
 * fetches the employment date through a coroutine flow, and the button-state relay decides whether
 * a tap is acted on.
 */
package ru.zalvitia.smartstaff.ui.timesheet

import app.mvp.BasePresenter
import app.navigation.AppRouter
import app.navigation.RouterHolder
import com.jakewharton.rxrelay2.BehaviorRelay
import com.kizitonwose.calendarview.model.CalendarDay
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import io.reactivex.android.schedulers.AndroidSchedulers
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.parseDateTime
import ru.zalvitia.smartstaff.data.api.model.timesheet.TimeSheetNetworkModel
import ru.zalvitia.smartstaff.interactors.employee.EmployeeInteractor
import ru.zalvitia.smartstaff.interactors.timesheet.TimeSheetInteractor
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.timesheet.mappers.TimeSheetMapper
import ru.zalvitia.smartstaff.ui.timesheet.models.MonthEventsPresentationModel
import ru.zalvitia.smartstaff.ui.timesheet.models.MonthYearModel
import ru.zalvitia.smartstaff.ui.timesheet.models.TimeSheetDaysModel

/**
 * employeeId chooses whose time sheet and employment date are loaded; employeeName is only passed
 * on to the new-event screen.
 */
class TimeSheetPresenter(private val employeeId: String, private val employeeName: String) : BasePresenter<TimeSheetView>() {

    private val router: AppRouter = RouterHolder.router
    private val employeeInteractor: EmployeeInteractor = EmployeeInteractor()
    private val employeeTimeSheetInteractor = TimeSheetInteractor()

    // Состояние экрана
    private val monthEventsModelSubject = BehaviorRelay.create<MonthEventsPresentationModel>()
    /**
     * Set after each successful load and by selectDay; its subscriber pairs the date with that
     * day's events.
     */
    private val selectedDateSubject = BehaviorRelay.create<LocalDate>()
    private val selectedMonthYearSubject = BehaviorRelay.create<MonthYearModel>()
    private val timeSheetDaysSubject = BehaviorRelay.create<TimeSheetDaysModel>()
    /**
     * Starts as Loading, so a view bound before the first response shows the loading state rather
     * than nothing.
     */
    private val timeSheetStateSubject = BehaviorRelay.createDefault<TimeSheetView.State>(TimeSheetView.State.Loading)
    // 1 - button enabled, 0 - button disabled
    private var isSelectMonthYearButtonEnabledSubject = BehaviorRelay.createDefault<Int>(TimeSheetView.SELECT_MONTH_BUTTON_ENABLED)

    private var employmentDate: Date = Calendar.getInstance().time

    /**
     * Holds only the subscription of the month request in flight, which loadTimeSheet clears
     * before starting another.
     */
    private val selectDateDisposable = CompositeDisposable()

    private val timeSheetMapper = TimeSheetMapper()


    init {
        // Nesting it in dataCompositeDisposable means disposing that container also cancels a
        // pending month load.
        dataCompositeDisposable.add(selectDateDisposable)
        loadDefaultMonthYear()
    }

    /**
     * Calendar.MONTH is zero-based, so monthIndex is 0 for January; setMinimalSelectedDayOfMonth
     * adds 1 when building a LocalDate.
     */
    private fun generateDefaultMonthYearModel(): MonthYearModel {
        val calendar = Calendar.getInstance()
        val currentMonth = calendar.get(Calendar.MONTH)
        val currentYear = calendar.get(Calendar.YEAR)

        return MonthYearModel(currentMonth, currentYear)
    }

    /**
     * Looks the date up by day of month in the last mapped month; before any month is mapped, or
     * for a day with no entry, the result is an empty list.
     */
    private fun getEventsBySelectedDay(date: LocalDate): List<String> {
        val monthEventsModel = monthEventsModelSubject.value ?: return emptyList()

        val list = monthEventsModel.timeList
        val dayOfMonth = date.dayOfMonth
        val dayEvents = list[dayOfMonth]
        return if (dayEvents == null) emptyList() else dayEvents
    }

    private fun loadDefaultMonthYear() {
        val defaultMonthYearModel = generateDefaultMonthYearModel()
        loadTimeSheet(defaultMonthYearModel, LocalDate.now().dayOfMonth)
    }

    /**
     * onStart puts the button into its loading state, which makes onSelectMonthYearLayoutClicked
     * ignore further taps. onCompletion runs whether the fetch finishes, fails or is cancelled
     * with viewScope, so the button is always re-enabled. A null date opens no dialog, and catch
     * only logs the error.
     */
    private fun loadEmploymentDateAndOpenSelectMonthYearDialog(monthYearModel: MonthYearModel) {
        flow {
            emit(employeeInteractor.getEmploymentDate(employeeId))
        }.onStart {
            isSelectMonthYearButtonEnabledSubject.accept(TimeSheetView.SELECT_MONTH_BUTTON_LOADING)
        }.onEach {
            if (it != null) {
                employmentDate = it
                view?.openSelectMonthYearDialog(monthYearModel, it)
            }
        }.onCompletion {
            isSelectMonthYearButtonEnabledSubject.accept(TimeSheetView.SELECT_MONTH_BUTTON_ENABLED)
        }.catch {
            logError(this, it)
        }
            .launchIn(viewScope)
    }

    private fun loadTimeSheet(monthYearModel: MonthYearModel, selectedDayOfMonth: Int) {
        selectDateDisposable.clear()
        // Clearing first cancels any earlier month request, so a slower earlier response cannot
        // overwrite the newer month. clear() rather than dispose() keeps the container usable for
        // the next request. On success the month and its events are published before the selected
        // date, whose event list is read from them, then the days and final Success state.
        val selectDateDisposable =
            employeeTimeSheetInteractor.getTimeSheetForMonth(
                monthYearModel.year,
                monthYearModel.monthIndex,
                employeeId
            )
                .doOnSubscribe {
                    // Runs on each new subscription, so the view returns to Loading for every
                    // month switch or reload.
                    timeSheetStateSubject.accept(TimeSheetView.State.Loading)
                }
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        logError(this, it)
                        timeSheetStateSubject.accept(TimeSheetView.State.Error(AppError.ErrorFactory.fromThrowableOrDefault(it, null)))
                    },

                    onNext = { timeSheet: TimeSheetNetworkModel.Response ->
                        selectedMonthYearSubject.accept(monthYearModel)
                        timeSheetMapper.map(timeSheet)?.let { timeSheetModel ->
                            monthEventsModelSubject.accept(timeSheetModel)
                        }
                        setMinimalSelectedDayOfMonth(monthYearModel, selectedDayOfMonth)
                        val timeSheetDays = provideTimeSheetDaysModel(timeSheet)
                        timeSheetDaysSubject.accept(timeSheetDays)

                        timeSheetStateSubject.accept(TimeSheetView.State.Success)
                    }
                )
        this.selectDateDisposable.add(selectDateDisposable)
    }

    /**
     * Subtracts weekend and holiday counts from allTime and clamps the result to 0..allTime. For
     * example, allTime 22, weekend 8 and holidays 2 give workedDays 12. If weekend plus holidays
     * exceeded allTime, the clamp would give 0.
     */
    private fun provideTimeSheetDaysModel(timeSheet: TimeSheetNetworkModel.Response): TimeSheetDaysModel {
        val allDays = timeSheet.allTime
        val nonWorkingDays = timeSheet.weekend + timeSheet.holidays
        val month = parseDateTime(timeSheet.month)

        val mCalendar = Calendar.getInstance().apply {
            time = month
        }
        val daysInMonth = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val workingDays = (allDays - nonWorkingDays)
            .coerceIn(0, allDays)
        return TimeSheetDaysModel(
            totalWorkingDays = allDays.toString(),
            workedDays = workingDays.toString()
        )
    }

    /**
     * Public entry for the month picker. Day 1 is the default because it exists in every month.
     */
    fun selectMonthYear(monthYearModel: MonthYearModel, selectedDayOfMonth: Int = 1) {
        loadTimeSheet(monthYearModel, selectedDayOfMonth)
    }

    /**
     * LocalDate.of throws for a day the month lacks, such as 31 in a 30-day month. Callers
     * therefore pass either today's day for the current month or a day they know to be valid.
     */
    private fun setMinimalSelectedDayOfMonth(monthYearModel: MonthYearModel, selectedDayOfMonth: Int) {
        val date = LocalDate.of(
            monthYearModel.year,
            monthYearModel.monthIndex + 1,
            selectedDayOfMonth
        )
        selectedDateSubject.accept(date)
    }

    private fun subscribeGeneralInformation() {
        timeSheetDaysSubject.hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    logError(this, it)
                },

                onNext = { timeSheetDays ->
                    view?.showTimeSheetDays(timeSheetDays)
                }
            )
            .addTo(viewCompositeDisposable)
    }

    private fun subscribeMonthEventsModelSubject() {
        monthEventsModelSubject
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    logError(this, it)
                },

                onNext = {
                    updateCalendarView()
                }
            )
            .addTo(viewCompositeDisposable)
    }

    /**
     * distinctUntilChanged skips a model equal to the previous one, so reloading the same month
     * does not re-set up the calendar here.
     */
    private fun subscribeMonthYearSubject() {
        selectedMonthYearSubject
            .hide()
            .distinctUntilChanged()
            .map {
                // Runs before observeOn, on the thread that accepted the value, and fills
                // shortMonthYearString on the same model instance using the month-name array from
                // resources.
                it.apply {
                    val monthsArray = view!!.getResources().getStringArray(R.array.months_full_uppercase)

                    it.shortMonthYearString = toShortString(monthsArray)
                    it.shortMonthYearString = toShortString(monthsArray)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    logError(this, it)
                },

                onNext = {
                    view?.updateMonthYear(it)
                    view?.setupCalendarView(it.year, it.monthIndex)
                }
            )
            .addTo(viewCompositeDisposable)
    }

    private fun subscribeSelectMonthYearButtonEnabled() {
        isSelectMonthYearButtonEnabledSubject
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    logError(this, it)
                },

                onNext = {
                    view?.updateSelectMonthButtonState(it)
                }
            )
            .addTo(viewCompositeDisposable)
    }

    private fun subscribeSelectedDateSubject() {
        selectedDateSubject
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    logError(this, it)
                },

                onNext = { selectedDate ->
                    view?.updateSelectedDayAndEvents(selectedDate, getEventsBySelectedDay(selectedDate))
                }
            )
            .addTo(viewCompositeDisposable)
    }

    private fun subscribeTimeSheetState() {
        timeSheetStateSubject
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    logError(this, it)
                },

                onNext = {
                    view?.updateState(it)
                }
            )
            .addTo(viewCompositeDisposable)
    }

    /**
     * Called whenever new events arrive. loadTimeSheet publishes the month before the events, so
     * the calendar is rebuilt for the month those events belong to; before any month exists it
     * does nothing.
     */
    private fun updateCalendarView() {
        val monthYearModel = selectedMonthYearSubject.value ?: return
        view?.setupCalendarView(monthYearModel.year, monthYearModel.monthIndex)
    }

    /**
     * Returns 0 when no month has been mapped or the day has no entry, so callers can ask about
     * any date.
     */
    fun getEventsCountForDate(localDate: LocalDate): Int {
        val monthEvents = monthEventsModelSubject.value?.timeList ?: return 0
        return monthEvents[localDate.dayOfMonth]?.size ?: 0
    }

    fun onAddEventClicked() {
        val selectedDate = selectedDateSubject.value ?: return

        // Builds midnight of the selected date in UTC. UTC has no offset gaps, so the null
        // preferred offset is never needed.
        val selectedDateAtStartOfDay = ZonedDateTime.ofLocal(
            /* localDateTime = */ LocalDateTime.of(
                /* date = */ selectedDate,
                /* time = */ LocalTime.MIDNIGHT,
            ),
            /* zone = */ ZoneOffset.UTC,
            /* preferredOffset = */ null,
        )
        // Combines seconds and nanoseconds into epoch milliseconds. At midnight UTC the nano part
        // is 0, so the result is a whole number of days times 86,400,000.
        val timeStampMillis = Instant.ofEpochSecond(
            selectedDateAtStartOfDay.toEpochSecond(),
            selectedDateAtStartOfDay.nano.toLong(),
        ).toEpochMilli()
        router.show(Screens.TimeSheetNewEventScreen(timeStampMillis, employeeName))
    }

    /**
     * Does nothing until a month has loaded, or while the button state is anything other than
     * enabled, such as during the employment-date fetch.
     */
    fun onSelectMonthYearLayoutClicked() {
        val monthYearModel = selectedMonthYearSubject.value ?: return
        val isSelectMonthButtonEnabled = isSelectMonthYearButtonEnabledSubject.value
        // The null check covers the relay's nullable value type, even though the relay was created
        // with a default.
        if (isSelectMonthButtonEnabled == null || isSelectMonthButtonEnabled != TimeSheetView.SELECT_MONTH_BUTTON_ENABLED) return

        loadEmploymentDateAndOpenSelectMonthYearDialog(monthYearModel)
    }

    fun onWorkDaysLayoutClicked() {
        router.show(Screens.TimeSheetGanttScreen())
    }

    fun reloadData() {
        loadDefaultMonthYear()
    }

    /**
     * Updates only the selected date. The month's events stay the same, and the date's event list
     * is looked up again by the subscriber.
     */
    fun selectDay(day: CalendarDay) {
        selectedDateSubject.accept(day.date)
    }

    /**
     * Each subscription goes into viewCompositeDisposable, so it is tied to this view binding,
     * while the relays keep their values across bindings for the next view.
     */
    override fun bind(view: TimeSheetView) {
        super.bind(view)

        subscribeMonthYearSubject()
        subscribeSelectedDateSubject()
        subscribeMonthEventsModelSubject()
        subscribeGeneralInformation()
        subscribeTimeSheetState()
        subscribeSelectMonthYearButtonEnabled()
    }
}
