/*
 * Provides holidays awaiting approval from the database cache and the server, using RxJava. An
 * empty or null cached result is dropped, so an empty cache emits nothing. The server list goes
 * through handleResponse and is converted item by item. It is then inserted before it is emitted.
 * concat reads the cache to completion before it subscribes to the request.
 */
package ru.zalvitia.smartstaff.repositories.holiday.other

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_for_approving.NewHolidayForApprovingNetworkModel
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import app.localdb.HolidayForApprovingDbModel

object HolidaysForApprovingRepository
{
	private val holidaysForApprovingDao = SmartStaffDatabase.database.holidaysForApprovingDao
	
	// The caller passes an empty string when there is no name filter. The !! only runs on values
	// that passed the non-empty filter.
	private fun getHolidaysForApprovingFromDatabase(filterByName: String): Maybe<List<HolidayForApprovingDbModel>> =
		holidaysForApprovingDao
			.getHolidays(filterByName)
			.filter { !it.isNullOrEmpty() }
			.map { it!! }
	
	// isRequestForMe reaches only the server request. The database query filters by name alone.
	private fun getHolidaysForApprovingFromNetwork(
		filterByName: String?,
		isRequestForMe:
		Boolean?
	): Single<List<NewHolidayForApprovingNetworkModel>> =
		findApi()
			.getHolidaysForApproving(filterByName = filterByName, isRequestForMe = isRequestForMe)
			.map { handleResponse(it) }
	
	// The insert runs in doOnSuccess, so it finishes before subscribers get the list. An error in
	// the request or conversion skips the insert.
	private fun getHolidaysForApprovingFromServerAndSaveToDB(filterByName: String?, isRequestForMe: Boolean?) =
		getHolidaysForApprovingFromNetwork(filterByName, isRequestForMe)
			.map { holidays -> holidays.map { HolidayForApprovingDbModel.from(it) } }
			.doOnSuccess { holidays ->
				saveHolidaysForApprovingToDatabase(holidays)
			}
	
	fun saveHolidaysForApprovingToDatabase(dbModel: List<HolidayForApprovingDbModel>)
	{
		holidaysForApprovingDao.insertHolidayList(dbModel)
	}
	
	// Non-empty cached holidays first, then the refreshed list from the server
	fun getHolidaysForApproving(filterByName: String? = null, isRequestForMe: Boolean? = null)
		: Observable<List<HolidayForApprovingDbModel>> =
			Observable.concat(
				getHolidaysForApprovingFromDatabase(filterByName ?: "").toObservable(),
				getHolidaysForApprovingFromServerAndSaveToDB(filterByName, isRequestForMe).toObservable()
			).distinctUntilChanged()
}
