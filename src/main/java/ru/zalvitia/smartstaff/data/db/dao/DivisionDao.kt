/*
 * Room DAO for the Division table: a bulk insert that replaces rows with matching primary keys,
 * and an RxJava Maybe that reads all rows.
 */
package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.localdb.DivisionDbModel
import io.reactivex.Maybe

@Dao
abstract class DivisionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertDivisions(divisions: List<DivisionDbModel>)

    @Query("SELECT * FROM Division")
    abstract fun getDivisions(): Maybe<List<DivisionDbModel>>

}
