/*
 * Room DAO for profile buttons: a suspend read of all rows, and a suspend bulk insert that
 * replaces rows with matching primary keys.
 */
package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.localdb.PersonButtonDbModel

@Dao
abstract class ProfileButtonDao {

    @Query("SELECT * FROM profile_buttons_db_model")
    abstract suspend fun getProfileButtons(): List<PersonButtonDbModel>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertProfileButtons(list: List<PersonButtonDbModel>)
}
