/*
 * Provides holiday balance lists from the local database, plus one refresh from the server. The
 * refresh unwraps the server response with handleResponse and converts the whole list in one call.
 * It stores the result through the DAO before returning it. getHolidays merges the stored list and
 * the refreshed list into one flow.
 */
package ru.zalvitia.smartstaff.repositories.holiday.other

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_details.HolidayResponseNetworkModel
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import app.localdb.HolidayBalanceDbModel

object HolidaysBalanceRepository
{
	private val holidaysDao = SmartStaffDatabase.database.holidayBalanceDao
	
	private fun convertHolidaysFromNetworkToDb(holidays: List<HolidayResponseNetworkModel>) =
		HolidayBalanceDbModel.fromResponse(holidays)
	
	private fun getHolidaysFromDatabase() = holidaysDao.getHolidays()
	
	private suspend fun getHolidaysFromNetwork() = handleResponse(findApi().getHolidays())
	
	// The save runs inside also, so the caller gets the same list that was written. If the request
	// or the save fails, the exception leaves this suspend call.
	suspend fun getHolidaysFromServerAndSaveToDB(): List<HolidayBalanceDbModel> =
		convertHolidaysFromNetworkToDb(getHolidaysFromNetwork()).also {
			saveHolidaysToDatabase(it)
		}
	
	private suspend fun saveHolidaysToDatabase(holidays: List<HolidayBalanceDbModel>)
	{
		holidaysDao.updateHolidays(holidays)
	}
	
	// Cached holidays merged with a single refresh from the server
	fun getHolidays(): Flow<List<HolidayBalanceDbModel>> =
		merge(
			getHolidaysFromDatabase(),
			flow { emit(getHolidaysFromServerAndSaveToDB()) }
		).distinctUntilChanged()
			
}
