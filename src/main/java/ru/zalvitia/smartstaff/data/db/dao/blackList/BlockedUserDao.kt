/*
 * Room DAO over the BlockedUser table, built like the blocked-comment DAO: inserts leave
 * conflicting stored rows unchanged, deleteUser removes by userId, and one shared SELECT is read
 * both as a one-off list and as a Flow that re-emits after table changes.
 */
package ru.zalvitia.smartstaff.data.db.dao.blackList

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns
import app.db.blocked.BlockedUserDbModel
import kotlinx.coroutines.flow.Flow
import ru.zalvitia.smartstaff.data.db.dao.BaseDao

/**
 * Lets Room trim the SELECT * query to the columns BlockedUserDbModel maps, rather than reading
 * every column.
 */
@RewriteQueriesToDropUnusedColumns
@Deprecated("db migrate to MultiAccountDataBase")
@Dao
abstract class BlockedUserDao : BaseDao<BlockedUserDbModel> {

    @Insert(entity = BlockedUserDbModel::class, onConflict = OnConflictStrategy.IGNORE)
    abstract override fun insert(vararg items: BlockedUserDbModel)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract override fun insert(items: List<BlockedUserDbModel>)

    /**
     * Not suspend, so the query blocks the thread that calls it.
     */
    @Query(GET_BLOCKED_USERS)
    abstract fun getAllBlockedUser(): List<BlockedUserDbModel>

    @Query(GET_BLOCKED_USERS)
    abstract fun getAllBlockedUserFlow(): Flow<List<BlockedUserDbModel>>

    @Query("DELETE FROM BlockedUser WHERE userId = :userId")
    abstract fun deleteUser(userId: String)

    private companion object {

        // language=RoomSql
        const val GET_BLOCKED_USERS = "SELECT * FROM BlockedUser"
    }
}
