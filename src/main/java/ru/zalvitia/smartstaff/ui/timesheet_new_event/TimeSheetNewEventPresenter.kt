/*
 * Holds the state of the new-event screen, a date range in milliseconds and the loaded event
 * types, and pushes it to whichever TimeSheetNewEventView is bound. The range starts as the single
 * day passed in and changes only through onDatesSelected. Types are fetched from
 * TimeSheetRepository on an IO thread and delivered on the main thread. Saving formats both dates
 * in UTC, sends the selected type's description and reports the outcome as a snackbar.
 */
package ru.zalvitia.smartstaff.ui.timesheet_new_event

import app.mvp.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.utils.TimeZoneUtil
import ru.zalvitia.smartstaff.core.utils.formatDateTimeIn
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.repositories.TimeSheetRepository
import ru.zalvitia.smartstaff.ui.timesheet_new_event.models.EventTypePresentationModel

/**
 * A new time-sheet event: its date range (starting on the day chosen in the time sheet) and its
 * type, chosen from the server's list; saving sends them for the user's own time sheet.
 */
class TimeSheetNewEventPresenter(dateTimeInMillis: Long) : BasePresenter<TimeSheetNewEventView>() {

    private var startDate: Long = dateTimeInMillis
    private var endDate: Long = dateTimeInMillis
    private var eventTypes: List<EventTypePresentationModel>? = null
    /**
     * Formats in UTC so the shown day matches the UTC-midnight millis the date picker returns. A
     * zone west of UTC would show the previous day.
     */
    private val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    override fun bind(view: TimeSheetNewEventView) {
        super.bind(view)
        renderDates()
        // Types already loaded are reused. They stay null after a failed load, so the next bind
        // tries again.
        eventTypes?.let(view::updateEventTypes) ?: loadEventTypes()
    }

    fun loadEventTypes() {
        view?.updateState(TimeSheetNewEventView.State.Loading)
        TimeSheetRepository.getTimeSheetEventTypes()
            .map { EventTypePresentationModel.from(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ types ->
                eventTypes = types
                view?.updateState(TimeSheetNewEventView.State.Success)
                view?.updateEventTypes(types)
            }, { error ->
                logError(this, error)
                view?.updateState(TimeSheetNewEventView.State.Error(AppError.ErrorFactory.fromThrowableOrDefault(error, null)))
            })
            .also { dataCompositeDisposable.add(it) }
    }

    fun onDateClick() {
        view?.openDatePickerDialog(startDate, endDate)
    }

    fun onDatesSelected(startDate: Long, endDate: Long) {
        this.startDate = startDate
        this.endDate = endDate
        renderDates()
    }

    fun onEventTypeClick(eventType: EventTypePresentationModel) {
        val types = eventTypes ?: return
        // The identity check leaves only the tapped instance selected and clears every other one.
        // A model that is not in the list clears them all.
        types.forEach { it.isSelected = it === eventType }
        view?.updateEventTypes(types)
    }

    /** Ignored until a type has been chosen. */
    fun onSaveClick() {
        val eventType = eventTypes?.firstOrNull { it.isSelected } ?: return
        val utc = TimeZoneUtil.getUtcTimeZone()
        TimeSheetRepository.addTimeSheetEvent(eventType.description, Date(startDate).formatDateTimeIn(utc), Date(endDate).formatDateTimeIn(utc))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Calendar months are 0-based, hence the +1 below. An event starting on the 5th of
                // the month with index 2 is reported as day 5, month 3.
                val (start, end) = listOf(startDate, endDate).map { Calendar.getInstance(utc).apply { timeInMillis = it } }
                // Equal millis mean a single-day event, matching how renderDates hides the end
                // date.
                if (endDate == startDate) {
                    view?.showSuccessfulSnackbarWithDate(start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH))
                } else {
                    view?.showSuccessfulSnackbarWithDateRange(start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH),
                        end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH))
                }
            }, { error ->
                logError(this, error)
                view?.showErrorSnackbar()
            })
            .also { dataCompositeDisposable.add(it) }
    }

    private fun renderDates() {
        view?.updateStartDate(dateFormat.format(Date(startDate)))
        view?.updateEndDate(if (endDate != startDate) dateFormat.format(Date(endDate)) else null)
    }
}
