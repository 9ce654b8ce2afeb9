/*
 * Supplies the holiday balance list, reading the database first and then the server. The server
 * list is converted to database models and stored before it is emitted, so the next subscription
 * can show it from the database at once.
 */
package ru.zalvitia.smartstaff.repositories

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import o.a.a.e.b.d.HolidayBalanceDao
import o.a.a.e.b.e.HolidayBalanceDbModel
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.model.holiday_details.HolidayResponseNetworkModel
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase

object HolidaysBalanceRepository {
    private val holidaysDao: HolidayBalanceDao = SmartStaffDatabase.database.holidayBalanceDao

    private fun convertHolidaysFromNetworkToDb(holidays: List<HolidayResponseNetworkModel>): List<HolidayBalanceDbModel> =
        HolidayBalanceDbModel.fromResponse(holidays)

    private fun getHolidaysFromDatabase(): Maybe<List<HolidayBalanceDbModel>> = holidaysDao.getHolidays()

    private fun getHolidaysFromNetwork(): Single<List<HolidayResponseNetworkModel>> =
        findApi()
            .getHolidays()
            .map { handleResponse(it) }

    /**
     * The DAO update runs before emission, so a subscriber never sees server data that has not
     * been stored yet.
     */
    private fun getHolidaysFromServerAndSaveToDB(): Single<List<HolidayBalanceDbModel>> =
        getHolidaysFromNetwork()
            .map(::convertHolidaysFromNetworkToDb)
            .doOnSuccess(::saveHolidaysToDatabase)

    private fun saveHolidaysToDatabase(holidays: List<HolidayBalanceDbModel>) {
        holidaysDao.updateHolidays(holidays)
    }

    /**
     * After the stored list is emitted, or the Maybe completes empty, the server is queried on
     * every subscription. distinctUntilChanged skips the server list when it equals the stored
     * one, so unchanged data is emitted only once.
     */
    fun getHolidays(): Flowable<List<HolidayBalanceDbModel>> = Flowable.concat(
        getHolidaysFromDatabase().toFlowable(),
        getHolidaysFromServerAndSaveToDB().toFlowable()
    ).distinctUntilChanged()
}
