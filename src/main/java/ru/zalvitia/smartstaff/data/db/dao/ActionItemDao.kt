/*
 * Room DAO for AnalyticObjectDbModel rows in the ScreenAction table, using BaseDao inserts plus a
 * full read and a full delete.
 */
package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.Dao
import androidx.room.Query
import app.localdb.AnalyticObjectDbModel

@Dao
abstract class ActionItemDao : BaseDao<AnalyticObjectDbModel> {
    @Query("DELETE FROM ScreenAction")
    abstract fun deleteAllAnalyticObjects()

    @Query("SELECT * FROM ScreenAction")
    abstract suspend fun getActionItems(): List<AnalyticObjectDbModel>?
}
