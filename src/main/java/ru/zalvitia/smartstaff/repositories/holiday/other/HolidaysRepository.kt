/*
 * Loads the holiday list from the API and keeps the last loaded list in a state flow. Collectors
 * of getAllHolidays get any cached list at once, then the fresh one when the request finishes.
 * getHolidaysFromNetworkSuspend calls a different endpoint and leaves the cache untouched.
 */
package ru.zalvitia.smartstaff.repositories.holiday.other

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge

import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.holiday.other.HolidayNetworkModel
import ru.zalvitia.smartstaff.data.api.smartstaffapi.HolidayApi

object HolidaysRepository {

    /**
     * This is null until the first load succeeds; filterNotNull keeps that null from reaching
     * collectors.
     */
    private val cachedHolidays = MutableStateFlow<List<HolidayNetworkModel>?>(null)

    private suspend fun getHolidaysFromNetwork(): List<HolidayNetworkModel> {
        return findApi().getAllHolidays().handleResponse()
    }

    private suspend fun getHolidaysFromNetworkAndCacheData(): List<HolidayNetworkModel> {
        return getHolidaysFromNetwork().also {
            cachedHolidays.value = it
        }
    }

    fun getAllHolidays(): Flow<List<HolidayNetworkModel>> {
        // Each collection starts a new request. The list is cached before it is emitted, so one
        // collector may receive the same list twice. The merged flow never completes, because a
        // state flow never does.
        return merge(
            cachedHolidays,
            flow { emit(getHolidaysFromNetworkAndCacheData()) }
        ).filterNotNull()
    }

    suspend fun getHolidaysFromNetworkSuspend(): List<HolidayNetworkModel> {
        return findApi().getAllHolidaysSuspend().handleResponse()
    }
}
