/*
 * Serves the holiday list as a stream that first replays the last successful network result, kept
 * in memory, and then loads a fresh list from the API. Each successful load is written back to
 * that memory, so a later call to getAllHolidays shows the previous list at once while the new one
 * is requested.
 */
package ru.zalvitia.smartstaff.repositories

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.model.HolidayNetworkModel

object HolidaysRepository {

    /**
     * Empty until the first load succeeds; being in an object, it is shared by every caller.
     */
    private val cachedHolidays: BehaviorRelay<List<HolidayNetworkModel>> =
            BehaviorRelay.create<List<HolidayNetworkModel>>()

    private fun getHolidaysFromNetwork(
    ): Single<List<HolidayNetworkModel>> {
        return findApi()
                .getAllHolidays()
                .map(::handleResponse)
    }

    private fun getHolidaysFromNetworkAndCacheData(
    ): Single<List<HolidayNetworkModel>> {
        return getHolidaysFromNetwork().doOnSuccess { cachedHolidays.accept(it) }
    }

    fun getAllHolidays(): Flowable<List<HolidayNetworkModel>> {
        // Emits the cached list first, if there is one, then the list loaded from the network
        val currentValue = cachedHolidays.value
        val cachedHolidaysMaybe: Maybe<List<HolidayNetworkModel>> = if (currentValue != null) {
            Maybe.just(currentValue)
        } else {
            Maybe.empty()
        }
        val cachedHolidaysFlowable = cachedHolidaysMaybe.toFlowable()
        // concat subscribes here only after the cached part completes; a failed request ends the
        // stream with an error after any cached list.
        val networkHolidaysFlowable = getHolidaysFromNetworkAndCacheData().toFlowable()
        // A network list equal to the cached one is dropped, so observers get no repeat.
        return Flowable.concat(cachedHolidaysFlowable, networkHolidaysFlowable)
                .distinctUntilChanged()
    }
}
