/*
 * Room DAO for the Service table: an observable read, a vararg insert that replaces on conflict,
 * and a full clear.
 */
package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable
import app.db.ServiceDbModel

/**
 * Marked deprecated, so callers compile with a deprecation warning.
 */
@Deprecated("no need. for now")
@Dao
abstract class ServiceDao {

    @Query("SELECT * FROM Service")
    abstract fun getServices(): Flowable<List<ServiceDbModel>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertServices(vararg services : ServiceDbModel)

    @Query("DELETE FROM Service")
    abstract fun clear()
}
