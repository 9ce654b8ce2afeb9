/*
 * Caches one detailed holiday request per document in holiday_for_approving_detail and reads it
 * back by document id. Inserts go through a single prepared replace statement, so saving the same
 * document again overwrites the earlier copy. Reads return a Maybe built from the first matching
 * row.
 */
package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.RoomDatabase
import app.localdb.HolidayForApprovingDetailDbModel
import io.reactivex.Maybe

/** SingleHolidayDao over holiday_for_approving_detail; the status update goes to the list table. */
class HolidayApprovingDetailDao(private val db: RoomDatabase) : SingleHolidayDao() {
    private val insertion = db.insertAdapter<HolidayForApprovingDetailDbModel>(
        "INSERT OR REPLACE INTO `holiday_for_approving_detail` (`document_id`,`number`,`type`,`status`,`start_date`,`end_date`,`duration_days`,`coordinator_id`,`coordinator_name`,`coordinator_position`,`coordinator_photo`,`substitution_id`,`substitution_name`,`substitution_position`,`substitution_photo`,`employee_id`,`employee_name`,`employee_position`,`employee_photo`,`is_my_request`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    ) {
        // Bind order must follow the column list above: the twenty values map one to one, ending
        // with isRequestForMe into is_my_request.
        bindAll(
            it.documentId, it.number, it.type, it.status, it.startDate, it.endDate, it.durationDays,
            it.coordinatorId, it.coordinatorName, it.coordinatorPosition, it.coordinatorPhotoUrl,
            it.substitutionId, it.substitutionName, it.substitutionPosition, it.substitutionPhotoUrl,
            it.employeeId, it.employeeName, it.employeePosition, it.employeePhotoUrl, it.isRequestForMe
        )
    }

    override fun insertHoliday(holiday: HolidayForApprovingDetailDbModel) = db.insertAll(insertion, listOf(holiday))

    /**
     * document_id is the lookup key, and LIMIT 1 keeps at most one row for cursor.first to map.
     */
    override fun getHoliday(id: String): Maybe<HolidayForApprovingDetailDbModel> =
        db.maybe("SELECT * FROM holiday_for_approving_detail WHERE document_id = ? LIMIT 1", id) { cursor ->
            cursor.first {
                // Every column, photos included, is read as a non-null string here, while the list
                // table reads employee_photo as nullable.
                HolidayForApprovingDetailDbModel(
                    it.string("document_id"), it.string("number"), it.string("type"), it.string("status"),
                    it.string("start_date"), it.string("end_date"), it.int("duration_days"),
                    it.string("coordinator_id"), it.string("coordinator_name"), it.string("coordinator_position"),
                    it.string("coordinator_photo"), it.string("substitution_id"), it.string("substitution_name"),
                    it.string("substitution_position"), it.string("substitution_photo"), it.string("employee_id"),
                    it.string("employee_name"), it.string("employee_position"), it.string("employee_photo"),
                    it.boolean("is_my_request")
                )
            }
        }

    /**
     * The SQL names status before document_id, matching the order of the bound arguments; the
     * status column of holiday_for_approving_detail is left as it was.
     */
    override fun updateHolidayStatus(id: String, status: String) =
        db.write("UPDATE holiday_for_approving SET status = ? WHERE document_id = ?", status, id)

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
