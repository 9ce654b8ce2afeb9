/*
 * Room DAO for the Company table: a bulk insert that replaces rows with matching primary keys, and
 * an RxJava Maybe that reads all rows.
 */
package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.localdb.CompanyDbModel
import io.reactivex.Maybe

@Dao
abstract class CompanyDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCompanies(companies: List<CompanyDbModel>)

    @Query("SELECT * FROM Company")
    abstract fun getCompanies(): Maybe<List<CompanyDbModel>>

}
