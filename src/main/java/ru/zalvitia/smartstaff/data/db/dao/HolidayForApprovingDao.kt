/*
 * Keeps the list of holiday requests awaiting approval in holiday_for_approving: bulk
 * replace-inserts, a filtered and ordered read wrapped in Maybe, a full delete, and a
 * transactional form of the base class's insertHolidays.
 */
package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.RoomDatabase
import app.localdb.HolidayForApprovingDbModel
import io.reactivex.Maybe

/** HolidayDao over the holiday_for_approving table. */
class HolidayForApprovingDao(private val db: RoomDatabase) : HolidayDao() {
    private val insertion = db.insertAdapter<HolidayForApprovingDbModel>(
        "INSERT OR REPLACE INTO `holiday_for_approving` (`document_id`,`number`,`employee_photo`,`position`,`duration_days`,`date`,`status`,`start_date`,`end_date`,`employee_id`,`employee_name`,`subdivision_id`,`subdivision`,`is_my_request`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    ) {
        bindAll(
            it.documentId, it.number, it.employeePhoto, it.position, it.durationDays, it.date, it.status,
            it.startDate, it.endDate, it.employeeId, it.employeeName, it.subdivisionId, it.subdivision, it.isMyRequest
        )
    }

    override fun insertHolidayList(holidays: List<HolidayForApprovingDbModel>) = db.insertAll(insertion, holidays)

    override fun getHolidays(filter: String): Maybe<List<HolidayForApprovingDbModel>?> =
        Maybe.fromCallable<List<HolidayForApprovingDbModel>?> {
            // filter is a LIKE pattern, so % matches any status. Rows come sorted by start_date,
            // with document_id breaking ties so that equal dates keep a stable order.
            db.read("SELECT * FROM holiday_for_approving WHERE status LIKE ? ORDER BY start_date, document_id", filter) { cursor ->
            cursor.list {
                HolidayForApprovingDbModel(
                    it.string("document_id"), it.string("number"), it.stringOrNull("employee_photo"),
                    it.string("position"), it.int("duration_days"), it.string("date"), it.string("status"),
                    it.string("start_date"), it.string("end_date"), it.string("employee_id"),
                    it.string("employee_name"), it.stringOrNull("subdivision_id"), it.stringOrNull("subdivision"),
                    it.boolean("is_my_request")
                )
            }
            }
        }

    override fun deleteAllHolidays() = db.write("DELETE FROM holiday_for_approving")

    /**
     * The inherited insertHolidays runs inside one transaction, so a failure partway leaves the
     * table as it was.
     */
    override fun insertHolidays(holidays: List<HolidayForApprovingDbModel>) =
        db.runInTransaction(Runnable { super.insertHolidays(holidays) })

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
