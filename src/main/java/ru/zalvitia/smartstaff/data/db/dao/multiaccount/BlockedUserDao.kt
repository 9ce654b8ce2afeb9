/*
 * Room DAO for users blocked by the currently active account: reads filter by that account, and
 * additions attach it as owner.
 */
package ru.zalvitia.smartstaff.data.db.dao.multiaccount

import app.database.model.BlockedUserDbModel
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import ru.zalvitia.smartstaff.data.db.dao.BaseDao

@Dao
abstract class BlockedUserDao : BaseDao<BlockedUserDbModel> {

    companion object {
        /**
         * The flow and the one-shot read share this query, so both return the same rows. With no
         * active account the subquery is null and no row matches.
         */
        private const val GET_BLOCKED_USERS =
            "SELECT * FROM BlockedUser WHERE owner = (SELECT id FROM accounts WHERE is_active = 1 LIMIT 1)"
    }

    @Query(GET_BLOCKED_USERS)
    abstract fun getAllBlockedUserFlow(): Flow<List<BlockedUserDbModel>>

    @Query(GET_BLOCKED_USERS)
    abstract fun getAllBlockedUser(): List<BlockedUserDbModel>

    @Query("SELECT id FROM accounts WHERE is_active = 1 LIMIT 1")
    abstract fun getActiveAccountId(): Int?

    @Insert
    abstract override fun insert(items: List<BlockedUserDbModel>)

    @Insert
    abstract override fun insert(vararg items: BlockedUserDbModel)

    /**
     * Removes the user's rows for every owner, not just for the active account.
     */
    @Query("DELETE FROM BlockedUser WHERE userId = :userId")
    abstract fun deleteUser(userId: String)

    /**
     * Skips the insert without any error when no account is active.
     */
    open fun addBlockedUser(userId: String) {
        val activeAccountId = getActiveAccountId() ?: return

        val blockedUserDbModel = BlockedUserDbModel(
            userId = userId,
            owner = activeAccountId
        )
        insert(blockedUserDbModel)
    }
}
