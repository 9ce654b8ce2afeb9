/*
 * Room DAO that keeps the Discount table as a snapshot, with whole-table reads and a replace-all
 * update built on BaseDao insert.
 */
package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.localdb.DiscountDbModel
import io.reactivex.Maybe

@Dao
abstract class DiscountDao : BaseDao<DiscountDbModel> {
    @Transaction
    @Query("SELECT * FROM Discount")
    abstract fun getDiscounts(): Maybe<List<DiscountDbModel>>

    @Transaction
    @Query("DELETE FROM Discount")
    abstract fun deleteAll()

    /**
     * The delete and the insert share one transaction, so a failed insert also rolls back the
     * delete.
     */
    @Transaction
    open fun updateDiscounts(discounts: List<DiscountDbModel>) {
        deleteAll()
        insert(discounts)
    }
}
