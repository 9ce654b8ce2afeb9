/*
 * Room DAO for the http_logging table, which caps the table's size on insert and pages rows newest
 * first.
 */
package ru.zalvitia.smartstaff.data.db.dao.logging

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import networklogging.NetworkLoggingDbModel

@Dao
abstract class LogDao {
    /**
     * Keeps the table bounded: when a new row brings the count to 500 or more, the 400 rows with
     * the lowest uid are deleted, so 500 rows shrink to 100.
     */
    fun insertAndCheck(item: NetworkLoggingDbModel) {
        insert(item)
        if (getRowCount() >= 500) {
            deleteOldestLogs(400)
        }
    }

    @Query("SELECT COUNT(*) FROM http_logging")
    abstract fun getRowCount(): Int

    @Query("DELETE FROM http_logging WHERE uid IN (SELECT uid FROM http_logging ORDER BY uid LIMIT :count)")
    abstract fun deleteOldestLogs(count: Int)

    @Query("SELECT * FROM http_logging ORDER BY uid DESC")
    abstract fun pagingSource(topic: String): PagingSource<Int, NetworkLoggingDbModel>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(item: NetworkLoggingDbModel)

    @Query("DELETE FROM http_logging")
    abstract suspend fun clearAll()
}
