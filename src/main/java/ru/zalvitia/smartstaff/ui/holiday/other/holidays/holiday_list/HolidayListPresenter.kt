/*
 * Loads all holidays from HolidaysRepository, filters and sorts them for this page's type, and
 * exposes the result through two state flows that outlive the view: the list, and a loading, empty
 * or content state. Loads run in dataScope on creation, on each reload request or holidays change
 * from the interactor, and on reloadData. bind starts viewScope collectors that replay the latest
 * values to the view. The list stays null until a first successful load, so the view receives no
 * list before then.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holidays.holiday_list

import app.mvp.BasePresenter
import app.navigation.RouterHolder
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.parseDateTime
import ru.zalvitia.smartstaff.data.api.model.holiday.other.HolidayNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_schedule.HolidayModel
import ru.zalvitia.smartstaff.interactors.holiday.other.HolidaysInteractor
import ru.zalvitia.smartstaff.repositories.holiday.other.HolidaysRepository
import ru.zalvitia.smartstaff.ui.Screens

/**
 * One page of the holidays home: "active" shows future holidays that are agreed or in agreement,
 * any other type shows the rest, newest first. A tap opens the holiday's task.
 */
class HolidayListPresenter(private val holidayType: String) : BasePresenter<HolidayListView>() {

    private val holidaysFlow = MutableStateFlow<List<HolidayNetworkModel>?>(null)
    /**
     * Starts as loading so that a view bound before the first answer shows the loading state.
     */
    private val stateFlow = MutableStateFlow(HolidayListView.STATE_LOADING)

    /** The running load; a reload cancels it, so an earlier, slower answer can't overwrite a newer one. */
    private var loadJob: Job? = null

    init {
        loadAllHolidays()
        // a created or recalled request (holidaysFlow) changes the lists as well
        merge(HolidaysInteractor.reloadDataRequests, HolidaysInteractor.holidaysFlow)
            .onEach { loadAllHolidays() }
            .catch { logError(this@HolidayListPresenter, it) }
            .launchIn(dataScope)
    }

    override fun bind(view: HolidayListView) {
        super.bind(view)
        // filterNotNull holds the list back until a load has succeeded. A StateFlow hands new
        // collectors its current value at once, so a re-bound view gets the last list and state
        // without a new load.
        holidaysFlow.filterNotNull().onEach { getView()?.setHolidays(it) }.launchIn(viewScope)
        stateFlow.onEach { getView()?.setHolidaysState(it) }.launchIn(viewScope)
    }

    fun openHolidayDetails(id: String, type: String, holidayStart: String) {
        // The third argument tells the task screen whether the holiday came from the active page;
        // type is not passed on.
        RouterHolder.router.show(Screens.TaskDetailScreen(id, holidayStart, holidayType == ACTIVE_TYPE))
    }

    fun reloadData() = loadAllHolidays()

    private fun loadAllHolidays() {
        loadJob?.cancel()
        loadJob = HolidaysRepository.getAllHolidays()
            .onStart { stateFlow.value = HolidayListView.STATE_LOADING }
            .onEach { holidays ->
                val filtered = filterAndSortHolidaysByType(holidays, holidayType)
                holidaysFlow.value = filtered
                stateFlow.value = if (filtered.isEmpty()) HolidayListView.STATE_EMPTY else HolidayListView.STATE_CONTENT
            }
            .catch {
                logError(this@HolidayListPresenter, it)
                // On failure any earlier list stays on screen: a non-empty list keeps the content
                // state, otherwise the page shows as empty.
                stateFlow.value = if (holidaysFlow.value.isNullOrEmpty()) HolidayListView.STATE_EMPTY else HolidayListView.STATE_CONTENT
            }
            .launchIn(dataScope)
    }

    private fun filterAndSortHolidaysByType(holidays: List<HolidayNetworkModel>, type: String): List<HolidayNetworkModel> {
        val now = Date()
        // Active means starting strictly after now and being either in agreement or agreed. For
        // example, an agreed holiday that starts tomorrow is active, while one that started
        // yesterday goes to the other page.
        val active = holidays.filter { parseDateTime(it.dateStart).after(now) }
            .filter { it.document.status in HolidayModel.HOLIDAY_IN_PROCESS_FILTER || it.document.status == HolidayModel.STATUS_AGREED }
        // subtract returns a set, so equal entries among the rest appear once; the active list
        // keeps the repository's order.
        return if (type == ACTIVE_TYPE) active else holidays.subtract(active.toSet()).sortedByDescending { it.dateStart }
    }

    private companion object {
        const val ACTIVE_TYPE = "active"
    }
}
