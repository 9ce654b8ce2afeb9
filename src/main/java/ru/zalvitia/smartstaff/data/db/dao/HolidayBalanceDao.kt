/*
 * Room DAO for holiday balances: an observable read of the whole table, and a replace-all update
 * built on BaseDao insert.
 */
package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import app.localdb.HolidayBalanceDbModel

@Dao
abstract class HolidayBalanceDao : BaseDao<HolidayBalanceDbModel> {
    /**
     * Room re-emits the full list through this Flow whenever the table changes.
     */
    @Transaction
    @Query("SELECT * FROM HolidayBalanceDbModel")
    abstract fun getHolidays(): Flow<List<HolidayBalanceDbModel>>

    @Transaction
    @Query("DELETE FROM HolidayBalanceDbModel")
    abstract suspend fun deleteAllHolidayBalances()

    /**
     * Deleting and reinserting in one transaction means observers of getHolidays see the old list
     * or the new list, never an empty one in between.
     */
    @Transaction
    open suspend fun updateHolidays(list: List<HolidayBalanceDbModel>) {
        deleteAllHolidayBalances()
        insert(list)
    }
}
