/*
 * Compares a submitted holiday schedule filter with the stored one, persists it only when it
 * differs, and reports the outcome to the bound HolidayFilterView. The comparison and save run on
 * the io scheduler and the result is delivered on the main thread. The stored filter is read
 * lazily through the interactor, while saving goes straight to the repository.
 */
package ru.zalvitia.smartstaff.ui.holiday_schedule.filter

import ru.zalvitia.smartstaff.core.utils.logError
import com.google.firebase.messaging.MessagingAnalytics
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import ru.zalvitia.smartstaff.interactors.HolidayScheduleFilterInteractor
import ru.zalvitia.smartstaff.repositories.holidayschedulefilter.HolidayScheduleFilterRepository
import ru.zalvitia.smartstaff.repositories.holidayschedulefilter.model.HolidayScheduleFilter
import ru.zalvitia.smartstaff.ui.common.BasePresenter

class HolidaysFilterPresenter: BasePresenter<HolidayFilterView>() {

    private val holidayScheduleFilterInteractor = HolidayScheduleFilterInteractor()
    /**
     * This value is cached after the first read, so a filter saved by submitFilter does not update
     * it. Later comparisons still use the value as first loaded.
     */
    val savedFilter: HolidayScheduleFilter by lazy {
        holidayScheduleFilterInteractor.getFilter()
    }

    private fun saveFilter(filter: HolidayScheduleFilter){
        HolidayScheduleFilterRepository.saveFilter(filter)
    }

    fun submitFilter(newFilter: HolidayScheduleFilter) {
        val disposable = Single.create<Boolean> {
            // Relies on the filter's equals. An identical resubmit yields false and skips the
            // save.
            val wasChanged = newFilter != savedFilter
            if (wasChanged)
                saveFilter(newFilter)
            it.onSuccess(wasChanged)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy (
                onError = {
                    logError(this@HolidaysFilterPresenter, it)
                },

                onSuccess = {
                    getView()?.onFilterSubmitted(it)
                }
            )
        // Registering the subscription here lets it be disposed together with the presenter's
        // other view subscriptions.
        viewCompositeDisposable.add(disposable)
    }
}
