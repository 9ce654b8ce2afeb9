/*
 * Room DAO for comments blocked by the account that is active at call time, found through a
 * subquery on accounts.
 */
package ru.zalvitia.smartstaff.data.db.dao.multiaccount

import app.database.model.BlockedCommentDbModel
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import ru.zalvitia.smartstaff.data.db.dao.BaseDao

@Dao
abstract class BlockedCommentDao : BaseDao<BlockedCommentDbModel> {

    /**
     * With no active account the subquery yields null, so the flow emits an empty list.
     */
    @Query("SELECT * FROM BlockedComment WHERE owner = (SELECT id FROM accounts WHERE is_active = 1 LIMIT 1)")
    abstract fun getAllBlockedCommentsFlow(): Flow<List<BlockedCommentDbModel>>

    @Query("SELECT id FROM accounts WHERE is_active = 1 LIMIT 1")
    abstract fun getActiveAccountId(): Int?

    @Query("DELETE FROM BlockedComment WHERE commentId = :commentId")
    abstract fun deleteComment(commentId: String)

    /**
     * Does nothing when no account is active; otherwise it inserts a row owned by that account.
     */
    open fun addBlockedComment(commentId: String) {
        val activeAccountId = getActiveAccountId() ?: return

        val blockedCommentDbModel = BlockedCommentDbModel(
            commentId = commentId,
            owner = activeAccountId
        )
        insert(blockedCommentDbModel)
    }

    /**
     * The default conflict strategy aborts, so a row that breaks a key or unique constraint
     * throws.
     */
    @Insert
    abstract override fun insert(items: List<BlockedCommentDbModel>)

    @Insert
    abstract override fun insert(vararg items: BlockedCommentDbModel)
}
