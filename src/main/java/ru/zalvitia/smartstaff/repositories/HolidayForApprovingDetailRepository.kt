/*
 * Loads one holiday request awaiting approval by document id, caches it in the local database, and
 * changes its status. getDetailHoliday emits the stored record first and then the server's
 * version, which is written to the database on the way. The planned variant skips storage. A
 * status change is sent to the server and copied into the stored record only after the server
 * accepts it.
 */
package ru.zalvitia.smartstaff.repositories

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import o.a.a.e.b.e.HolidayForApprovingDetailDbModel
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.model.holiday_request.RequestHolidayNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday_request.UpdateHolidayBody
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase

object HolidayForApprovingDetailRepository {

    private val holidaysForApprovingDetailDao = SmartStaffDatabase.database.holidaysForApprovingDetailDao

    /**
     * Completes empty when nothing is stored for the id, so getDetailHoliday then emits only the
     * server result.
     */
    private fun getDetailHolidayFromDatabase(documentId: String): Maybe<HolidayForApprovingDetailDbModel> =
        holidaysForApprovingDetailDao.getHoliday(documentId)

    private fun getDetailHolidayFromNetwork(documentId: String): Single<RequestHolidayNetworkModel.Response> =
        findApi()
            .getDetailHolidaysForApproving(documentId)
            .map { handleResponse(it) }

    private fun getDetailHolidayFromServerAndSaveToDB(documentId: String): Single<HolidayForApprovingDetailDbModel> =
        getDetailHolidayFromNetwork(documentId)
            .map { HolidayForApprovingDetailDbModel.from(it) }
            .doOnSuccess(::saveHolidaysForApprovingToDatabase)

    private fun saveHolidaysForApprovingToDatabase(dbModel: HolidayForApprovingDetailDbModel) {
        holidaysForApprovingDetailDao.insertHoliday(dbModel)
    }

    /**
     * concat subscribes to the server source only after the database Maybe finishes, so the server
     * is queried on every subscription even after a stored copy was emitted. distinctUntilChanged
     * drops the server item when it equals the stored one. A network failure arrives as an error
     * after any cached item.
     */
    fun getDetailHoliday(documentId: String): Flowable<HolidayForApprovingDetailDbModel> =
        Flowable.concat(
            getDetailHolidayFromDatabase(documentId).toFlowable(),
            getDetailHolidayFromServerAndSaveToDB(documentId).toFlowable()
        ).distinctUntilChanged()

    /**
     * The response is converted to the database model but never saved, so the cached detail for
     * this document stays unchanged.
     */
    fun getPlannedDetailHoliday(documentId: String, holidayStart: String): Single<HolidayForApprovingDetailDbModel> {
        return findApi()
            .getPlannedDetailHolidays(documentId, holidayStart)
            .map { handleResponse(it) }
            .map { HolidayForApprovingDetailDbModel.from(it) }
    }


    fun setRequestHolidayStatus(documentId: String,newStatus: String): Flowable<RequestHolidayNetworkModel.Response> {
        val dataForNetwork = UpdateHolidayBody(newStatus)
        return findApi()
            .setHolidayStatus(documentId,dataForNetwork).toFlowable()
            .map { handleResponse(it) }
            .doOnComplete {
                holidaysForApprovingDetailDao.updateHolidayStatus(documentId,newStatus)
            }
    }
}
