/*
 * Lists holiday requests awaiting approval, optionally filtered by name and by whether the request
 * is addressed to the current user. Database results are emitted first, then the server list,
 * which is stored before it is emitted. Only the name filter reaches the database query.
 */
package ru.zalvitia.smartstaff.repositories

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import o.a.a.e.b.e.HolidayForApprovingDbModel
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.model.holiday_for_approving.NewHolidayForApprovingNetworkModel
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase

object HolidaysForApprovingRepository {

    private val holidaysForApprovingDao = SmartStaffDatabase.database.holidaysForApprovingDao

    private fun getHolidaysForApprovingFromDatabase(filterByName: String): Maybe<List<HolidayForApprovingDbModel>> =
        holidaysForApprovingDao
            .getHolidays(filterByName)
            .filter { it.isNotEmpty() }

    private fun getHolidaysForApprovingFromNetwork(
        filterByName: String?,
        isRequestForMe: Boolean?
    ): Single<List<NewHolidayForApprovingNetworkModel>> =
        findApi()
            .getHolidaysForApproving(filterByName, isRequestForMe)
            .map { handleResponse(it) }

    private fun getHolidaysForApprovingFromServerAndSaveToDB(
        filterByName: String?,
        isRequestForMe: Boolean?
    ): Single<List<HolidayForApprovingDbModel>> =
        getHolidaysForApprovingFromNetwork(filterByName, isRequestForMe)
            .map { it.map { HolidayForApprovingDbModel.from(it) } }
            .doOnSuccess(::saveHolidaysForApprovingToDatabase)

    private fun saveHolidaysForApprovingToDatabase(dbModel: List<HolidayForApprovingDbModel>) {
        holidaysForApprovingDao.insertHolidayList(dbModel)
    }

    /**
     * A null name filter goes to the database query as "" but to the API as null. isRequestForMe
     * shapes only the API request, so the stored list is not narrowed by it. distinctUntilChanged
     * hides the server list when it equals the stored one.
     */
    fun getHolidaysForApproving(filterByName: String? = null, isRequestForMe: Boolean? = null): Observable<List<HolidayForApprovingDbModel>> =
        Observable.concat(
            getHolidaysForApprovingFromDatabase(filterByName ?: "").toObservable(),
            getHolidaysForApprovingFromServerAndSaveToDB(filterByName, isRequestForMe).toObservable()
        ).distinctUntilChanged()
}
