/*
 * Room DAO for the Request table: a Flowable over all rows and a vararg insert that replaces rows
 * with matching primary keys.
 */
package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable
import app.db.RequestDbModel

@Dao
abstract class RequestDao {

    /**
     * Emits the full list again whenever the Request table changes.
     */
    @Query("SELECT * FROM Request")
    abstract fun getRequests(): Flowable<List<RequestDbModel>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertRequests(vararg request: RequestDbModel)

}
