/*
 * Loads all holidays from HolidaysRepository, filters them by the holidayType given at
 * construction, and pushes them to a HolidayListView. One list holds upcoming holidays whose
 * status is in HOLIDAY_IN_PROCESS_FILTER or equals one fixed status; the other holds the rest.
 * Loading starts in init and runs again whenever HolidaysInteractor's repeat-loading stream emits.
 * Each result goes into holidaysSubject, and the matching screen state into holidaysStateSubject.
 * The view receives these values only after bind subscribes to both subjects on the main thread.
 * Load subscriptions go into dataCompositeDisposable and view subscriptions into
 * viewCompositeDisposable.
 */
package ru.zalvitia.smartstaff.ui.holiday.holiday_list

import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.holiday.other.HolidaysInteractor
import app.navigation.RouterHolder

import com.google.firebase.messaging.MessagingAnalytics

import f.h.b.b_2

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

import ru.zalvitia.smartstaff.data.api.model.HolidayNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday_schedule.HolidayModel
import ru.zalvitia.smartstaff.repositories.HolidaysRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.common.BasePresenter

class HolidayListPresenter(private val holidayType: String) : BasePresenter<HolidayListView>() {

    private val holidaysSubject = b_2<List<HolidayNetworkModel>>()
    private val holidaysStateSubject = b_2<Int>()
    private val router = RouterHolder.router
    private val holidaysInteractor = HolidaysInteractor()

    init {
        loadAllHolidays()
        observeReloadDataRequest()
    }

    /**
     * With "active", this keeps holidays whose t0 value for dateStart is after now and whose
     * status matches, in repository order. Any other type returns all remaining holidays, sorted
     * descending by the dateStart string. Example: a holiday with a matching status that starts
     * next month is active, but the same holiday starting last month goes to the other list.
     */
    private fun filterAndSortHolidaysByType(holidays: List<HolidayNetworkModel>, type: String): List<HolidayNetworkModel> {
        val currDate = Calendar.getInstance().time
        return if (type == "active") {
            holidays.filter { MessagingAnalytics.t0(it.dateStart).after(currDate) }
                .filter { it.document.status in HolidayModel.HOLIDAY_IN_PROCESS_FILTER || it.document.status == "Согласовано"
                }
        } else {
            val activeHolidays = holidays.filter { MessagingAnalytics.t0(it.dateStart).after(currDate) }
                .filter { it.document.status in HolidayModel.HOLIDAY_IN_PROCESS_FILTER || it.document.status == "Согласовано"
                }
            // subtract returns a set, so duplicate entries collapse into one before sorting.
            val historyHolidays = holidays.subtract(activeHolidays).toList()
            historyHolidays.sortedByDescending { it.dateStart }
        }
    }

    private fun loadAllHolidays() {
        // Each call adds a new subscription alongside any earlier ones. The state is LOADING on
        // subscribe, EMPTY on an error or an empty filtered list, and CONTENT otherwise.
        val disposable = HolidaysRepository.getAllHolidays()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    holidaysStateSubject.accept(HolidayListView.STATE_LOADING)
                }.subscribeBy(
                        onError = {
                            logError(this, it)
                            holidaysStateSubject.accept(HolidayListView.STATE_EMPTY)
                        },
                        onNext = { holidays ->
                            val filteredHolidays = filterAndSortHolidaysByType(holidays, holidayType)
                            holidaysSubject.accept(filteredHolidays)
                            if (filteredHolidays.isNotEmpty()) {
                                holidaysStateSubject.accept(HolidayListView.STATE_CONTENT)
                            }else{
                                holidaysStateSubject.accept(HolidayListView.STATE_EMPTY)
                            }
                        }
                )
        dataCompositeDisposable.add(disposable)
    }

    private fun observeReloadDataRequest() {
        // Every emission reloads the whole list through reloadData, and the result passes through
        // the same filter.
        val disposable = holidaysInteractor.repeatLoadingObservable()
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = { logError(this, it) },
                        onNext = {
                            reloadData()
                        }
                )
        dataCompositeDisposable.add(disposable)
    }

    private fun subscribeAllHolidays() {
        val disposable = holidaysSubject
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = { logError(this, it) },
                        onNext = { getView()?.setHolidays(it) }
                )
        viewCompositeDisposable.add(disposable)
    }

    private fun subscribeHolidaysState() {
        val disposable = holidaysStateSubject
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = { logError(this, it) },
                        onNext = { getView()?.setHolidaysState(it) }
                )
        viewCompositeDisposable.add(disposable)
    }

    fun openHolidayDetails(id:String, type:String, holidayStart:String){
        // Passes the id, type and start date to Screens.TaskDetailScreen through replaceScreen on
        // the router from RouterHolder.
        router.replaceScreen(Screens.TaskDetailScreen(id, type, holidayStart))
    }

    fun reloadData(){
        loadAllHolidays()
    }

    override fun bind(view: HolidayListView) {
        super.bind(view)
        // The fragment calls bind on every onStart, so both view subscriptions are created anew
        // each time.
        subscribeHolidaysState()
        subscribeAllHolidays()
    }

}
