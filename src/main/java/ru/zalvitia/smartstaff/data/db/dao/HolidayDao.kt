/*
 * Room DAO for the Holiday list: a filtered, ordered read and a replace-all write.
 */
package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.localdb.HolidayForApprovingDbModel
import io.reactivex.Maybe

@Dao
abstract class HolidayDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertHolidayList(holidays: List<HolidayForApprovingDbModel>)

    /**
     * filter is a LIKE pattern, so callers can use wildcards; for example, '%' matches every
     * status. Rows are sorted by start_date, with ties broken by id.
     */
    @Transaction
    @Query("SELECT * FROM Holiday WHERE status LIKE :filter ORDER BY start_date, id")
    abstract fun getHolidays(filter: String = ""): Maybe<List<HolidayForApprovingDbModel>?>

    @Transaction
    @Query("DELETE FROM Holiday")
    abstract fun deleteAllHolidays()

    /**
     * Despite its name, this replaces the whole table. The delete and insert share one
     * transaction.
     */
    @Transaction
    open fun insertHolidays(holidays: List<HolidayForApprovingDbModel>) {
        deleteAllHolidays()
        insertHolidayList(holidays)
    }

}
