/*
 * Room DAO for a single holiday's detail record, plus a status update on the Holiday list table.
 */
package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.localdb.HolidayForApprovingDetailDbModel
import io.reactivex.Maybe

@Dao
abstract class SingleHolidayDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertHoliday(holiday: HolidayForApprovingDetailDbModel)

    /**
     * Looks up by holiday_id. The Maybe completes without a value when no detail is stored.
     */
    @Transaction
    @Query("SELECT * FROM HolidayDetail where holiday_id = :id LIMIT 1")
    abstract fun getHoliday(id : String) : Maybe<HolidayForApprovingDetailDbModel>

    /**
     * Writes to the Holiday list row, not HolidayDetail. An unknown id updates nothing.
     */
    @Query("UPDATE Holiday SET status = :status WHERE id = :id")
    abstract fun updateHolidayStatus(id: String, status: String)


}
