package ru.zalvitia.smartstaff.ui.timesheet_new_event

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Date
import app.mvp.BasePresenter
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.formatDate
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.repositories.TimeSheetRepository
import ru.zalvitia.smartstaff.ui.timesheet_new_event.models.EventTypePresentationModel

/**
 * A new time-sheet event: the event types from the server, one of them chosen, and a date range
 * that starts and ends on the day the screen was opened for.
 */
class TimeSheetNewEventPresenter(dateTimeInMillis: Long) : BasePresenter<TimeSheetNewEventView>() {

    private var startDate = dateTimeInMillis
    private var endDate = dateTimeInMillis

    private val eventTypesSubject = BehaviorRelay.create<List<EventTypePresentationModel>>()
    private val stateSubject = BehaviorRelay.create<TimeSheetNewEventView.State>()

    init {
        loadEventTypes()
    }

    fun loadEventTypes() {
        TimeSheetRepository.getTimeSheetEventTypes()
            .map { EventTypePresentationModel.from(it) }
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { stateSubject.accept(TimeSheetNewEventView.State.Loading) }
            .subscribeBy(
                onError = { throwable ->
                    logError(throwable)
                    stateSubject.accept(
                        TimeSheetNewEventView.State.Error(AppError.ErrorFactory.fromThrowableOrDefault(throwable, null))
                    )
                },
                onNext = { eventTypes ->
                    eventTypesSubject.accept(eventTypes)
                    stateSubject.accept(TimeSheetNewEventView.State.Success)
                }
            )
            .addTo(dataCompositeDisposable)
    }

    /** One event type is chosen at a time: the clicked one. */
    fun onEventTypeClicked(eventType: EventTypePresentationModel) {
        val eventTypes = eventTypesSubject.value ?: return
        eventTypesSubject.accept(eventTypes.map { it.copy(isSelected = it == eventType) })
    }

    fun onDatesClicked() {
        view?.openDatePickerDialog(startDate, endDate)
    }

    fun onDatesSelected(startDate: Long, endDate: Long) {
        this.startDate = startDate
        this.endDate = endDate
        showDates()
    }

    private fun showDates() {
        view?.updateStartDate(Date(startDate).formatDate())
        view?.updateEndDate(Date(endDate).formatDate())
    }

    override fun bind(view: TimeSheetNewEventView) {
        super.bind(view)
        showDates()
        eventTypesSubject
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { logError(it) }, onNext = { view.updateEventTypes(it) })
            .addTo(viewCompositeDisposable)
        stateSubject
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { logError(it) }, onNext = { view.updateState(it) })
            .addTo(viewCompositeDisposable)
    }
}
