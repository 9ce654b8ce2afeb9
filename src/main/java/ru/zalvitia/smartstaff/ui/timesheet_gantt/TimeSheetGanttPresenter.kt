/*
 * Loads the timesheet Gantt data when the presenter is created and on reload, swaps event-type
 * keys for palette colours, and caches the result and a loading state in two BehaviorRelays.
 * Because the relays replay their latest value, a view that binds later still receives the current
 * rows and state at once. Load subscriptions are held in dataCompositeDisposable and view
 * subscriptions in viewCompositeDisposable.
 */
package ru.zalvitia.smartstaff.ui.timesheet_gantt

import com.jakewharton.rxrelay2.BehaviorRelay
import gantt.TimeSheetGanttEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.applicationResources
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_schedule.Staff
import ru.zalvitia.smartstaff.interactors.timesheet.TimeSheetInteractor
import ru.zalvitia.smartstaff.ui.Screens
import io.reactivex.schedulers.Schedulers

class TimeSheetGanttPresenter : BasePresenter<TimeSheetGanttView>() {

    private val timeSheetInteractor: TimeSheetInteractor = TimeSheetInteractor()

    private val router = RouterHolder.router

    /**
     * Holds the latest loaded timesheet. A relay never emits a terminal error, so failures are
     * reported through the state relay instead.
     */
    private val timeSheetGanttSubject = BehaviorRelay.create<TimeSheetGanttEntity>()
    private val timeSheetGanttStateSubject = BehaviorRelay.create<TimeSheetGanttView.State>()

    /**
     * Loading starts before any view binds, and the results wait in the relays.
     */
    init {
        loadTimeSheetGantt()
    }

    /**
     * Присваивает уникальным событиям табеля цвета из палитры и формирует список типов событий
     */
    private fun injectTimeSheetEventTypes(timeSheet: TimeSheetGanttEntity): TimeSheetGanttEntity = with(timeSheet) {

        val colors = applicationResources().getIntArray(R.array.gantt_color_palette)

        // The interactor lists the event types in order of first appearance, keyed as the bars'
        // values; each type and all its bars get the type's colour. The index wraps, so with 8
        // colors the ninth type gets the first color again.
        val types = eventTypes.map { it.type }
        // This must run before the next line, because bars look up their index by the original
        // event-type keys that the next line overwrites.
        rows.flatMap { it.bars }.forEach { bar -> bar.value = colors[types.indexOf(bar.value) % colors.size] }
        // After this, the type field of each event type holds a colour int instead of its original
        // key.
        eventTypes = eventTypes.mapIndexed { index, type -> type.copy(type = colors[index % colors.size]) }

        // Returns the same instance after changing it in place.
        timeSheet
    }

    /**
     * Загрузка данных по гантовской диаграмме
     */
    private fun loadTimeSheetGantt() {

        // The mapping runs on the new thread chosen by subscribeOn. Loading is emitted as soon as
        // the subscription starts, and the data is pushed before Success is announced.
        timeSheetInteractor.getTimeSheetGanttData()
            .map(::injectTimeSheetEventTypes)
            .subscribeOn(Schedulers.newThread())
            .doOnSubscribe { timeSheetGanttStateSubject.accept(TimeSheetGanttView.State.Loading) }
            .subscribeBy(
                onError = { throwable ->
                    logError(throwable)
                    timeSheetGanttStateSubject.accept(
                        TimeSheetGanttView.State.Error(AppError.ErrorFactory.fromThrowableOrDefault(throwable, null))
                    )
                },
                onNext = { timeSheet ->
                    timeSheetGanttSubject.accept(timeSheet)
                    timeSheetGanttStateSubject.accept(TimeSheetGanttView.State.Success)
                }
            )
            .addTo(dataCompositeDisposable)
    }

    /**
     * Подписка на загруз графика
     */
    private fun subscribeTimeSheetGantt() {
        // hide() exposes the relay only as an Observable, so subscribers cannot push values into
        // it.
        timeSheetGanttSubject
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { logError(it) },
                onNext = { timeSheet ->
                    view?.setRows(
                        rows = timeSheet.rows,
                        startDate = timeSheet.startDate,
                        endDate = timeSheet.endDate,
                        startingPositionDate = timeSheet.startingPositionDate
                    )

                    view?.setEventTypes(timeSheet.eventTypes)
                }
            )
            .addTo(viewCompositeDisposable)
    }

    /**
     * Подписка на статус загрузки
     */
    private fun subscribeTimeSheetGanttState() {
        // Replays the latest state, so a view that rebinds shows Loading, Success or Error without
        // waiting for a new load.
        timeSheetGanttStateSubject
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { logError(it) },
                onNext = { state -> view?.updateState(state) }
            )
            .addTo(viewCompositeDisposable)
    }

    /**
     * Нажатие на сотрудника
     */
    fun onStaffItemClicked(staff: Staff) {
        // Opens the colleague screen using the employee id of the clicked staff member.
        router.show(Screens.ColleagueScreen(id = staff.employee.id))
    }

    /**
     * Перезагрузка данных
     */
    fun reloadData() {
        // Follows the same path as the first load, so Loading is emitted again.
        loadTimeSheetGantt()
    }

    override fun bind(view: TimeSheetGanttView) {
        // Runs first so that `view` is set before values replayed from the relays arrive.
        super.bind(view)
        subscribeTimeSheetGantt()
        subscribeTimeSheetGanttState()
    }
}
