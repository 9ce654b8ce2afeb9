/*
 * Room DAO for the Staff table: a bulk write that replaces on conflict, a replace-all update, and
 * position and priority lookups ordered by order_priority.
 */
package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.localdb.StaffDbModel
import io.reactivex.Maybe

@Dao
abstract class StaffDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun addStaffs(staffs: List<StaffDbModel>)

    @Query("DELETE FROM Staff")
    abstract fun deleteAll()

    open fun updateStaffs(staffs: List<StaffDbModel>) {
        deleteAll()
        addStaffs(staffs)
    }
    /**
     * Zero-based, so offset 0 is the row with the lowest order_priority. Past the end, the Maybe
     * completes without a value.
     */
    @Query("SELECT id FROM Staff ORDER BY order_priority ASC LIMIT 1 OFFSET :offset")
    abstract fun getStaffIdWithOffset(offset: Int) : Maybe<String>
    /**
     * Returns null when the table is empty, because SQL MAX over no rows yields NULL.
     */
    @Query("SELECT MAX(order_priority) FROM Staff")
    abstract fun getMaxOrderPriority(): Int?
}
