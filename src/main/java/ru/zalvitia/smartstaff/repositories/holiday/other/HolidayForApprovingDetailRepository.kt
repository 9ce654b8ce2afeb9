/*
 * Serves the details of holidays awaiting approval, using a local DAO and a remote API. Network
 * reads pass through handleResponse before they become the database model. The detail read emits
 * the stored row first and then the server copy, which is written to the DAO as it arrives. Status
 * changes go to the server first and are copied into the local row only after that stream
 * completes. Planned-holiday details come from the server only and are not stored.
 */
package ru.zalvitia.smartstaff.repositories.holiday.other

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import app.localdb.HolidayForApprovingDetailDbModel
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_request.RequestHolidayNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_request.UpdateHolidayBody
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase

object HolidayForApprovingDetailRepository {

    /**
     * Fetched once, when the object is first used, from the shared database instance; every method
     * below uses it.
     */
    private val holidaysForApprovingDetailDao = SmartStaffDatabase.database.holidaysForApprovingDetailDao

    private fun getDetailHolidayFromNetwork(documentId: String): Single<RequestHolidayNetworkModel.Response> =
            findApi().getDetailHolidaysForApproving(documentId)
                    .map(::handleResponse)

    private fun getDetailHolidayFromDatabase(documentId: String): Maybe<HolidayForApprovingDetailDbModel> =
        holidaysForApprovingDetailDao.getHoliday(documentId)

    private fun getDetailHolidayFromServerAndSaveToDB(documentId: String): Single<HolidayForApprovingDetailDbModel> =
        getDetailHolidayFromNetwork(documentId)
            .map { holiday -> HolidayForApprovingDetailDbModel.from(holiday) }
            .doOnSuccess {
                // doOnSuccess runs before the value is passed downstream, so the row is saved
                // before subscribers receive the fresh record.
                saveHolidaysForApprovingToDatabase(it)
            }

    private fun saveHolidaysForApprovingToDatabase(dbModel: HolidayForApprovingDetailDbModel) =
        holidaysForApprovingDetailDao.insertHoliday(dbModel)


    // Cached database entry first, then the fresh one from the server
    fun getDetailHoliday(documentId: String): Flowable<HolidayForApprovingDetailDbModel> =
        Flowable.concat(
            getDetailHolidayFromDatabase(documentId).toFlowable(), getDetailHolidayFromServerAndSaveToDB(documentId).toFlowable()
        )
            .distinctUntilChanged()


    /**
     * Unlike getDetailHoliday, this skips the local cache both when reading and after the fetch.
     */
    fun getPlannedDetailHoliday(documentId: String, holidayStart: String):
            Single<HolidayForApprovingDetailDbModel> = findApi()
        .getPlannedDetailHolidays(documentId, holidayStart)
        .map(::handleResponse)
        .map { holiday ->
            HolidayForApprovingDetailDbModel.from(holiday)
        }


    fun setRequestHolidayStatus(documentId: String,
                                newStatus: String): Flowable<RequestHolidayNetworkModel.Response> =
            findApi().setHolidayStatus(documentId, UpdateHolidayBody(newStatus))
                .toFlowable()
                .map(::handleResponse)
                .doOnComplete {
                // Runs only when the response passes handleResponse without an error; a failure
                // leaves the local status as it was.
                holidaysForApprovingDetailDao.updateHolidayStatus(documentId, newStatus)
            }

}
