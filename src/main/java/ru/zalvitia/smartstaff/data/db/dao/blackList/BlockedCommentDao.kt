/*
 * Room DAO over the BlockedComment table: both insert overloads of BaseDao skip rows that conflict
 * with a stored one, getAllBlockedCommentsFlow emits the whole table again after each change to
 * it, and deleteComment removes rows by commentId.
 */
package ru.zalvitia.smartstaff.data.db.dao.blackList

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.db.blocked.BlockedCommentDbModel
import kotlinx.coroutines.flow.Flow
import ru.zalvitia.smartstaff.data.db.dao.BaseDao

@Deprecated("db migrate to MultiAccountDataBase")
@Dao
abstract class BlockedCommentDao : BaseDao<BlockedCommentDbModel> {
    /**
     * On conflict the stored row is kept, so inserting a known comment again changes nothing.
     */
    @Insert(entity = BlockedCommentDbModel::class, onConflict = OnConflictStrategy.IGNORE)
    abstract override fun insert(vararg items: BlockedCommentDbModel)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract override fun insert(items: List<BlockedCommentDbModel>)

    @Query("SELECT * FROM BlockedComment")
    abstract fun getAllBlockedCommentsFlow(): Flow<List<BlockedCommentDbModel>>


    @Query("DELETE FROM BlockedComment WHERE commentId = :commentId")
    abstract fun deleteComment(commentId: String)
}
