/*
 * Room DAO for stored accounts, where the is_active flag marks the current one.
 */
package ru.zalvitia.smartstaff.data.db.dao.multiaccount

import app.database.model.AccountDbModel
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Upsert

@Dao
abstract class AccountDao {
    /**
     * If several rows carry is_active = 1, LIMIT 1 returns just one of them.
     */
    @Query("SELECT * FROM accounts WHERE is_active = 1 LIMIT 1")
    abstract suspend fun getActiveAccount(): AccountDbModel?

    @Query("SELECT * FROM accounts WHERE id_database = :id LIMIT 1")
    abstract suspend fun getAccountById(id: Int): AccountDbModel?

    @Query("SELECT * FROM accounts ORDER BY display_name ASC")
    abstract suspend fun getAllAccounts(): List<AccountDbModel>

    @Upsert
    abstract suspend fun upsert(account: AccountDbModel)

    /**
     * Call this before setActiveAccount so only one account stays active; the two run as separate
     * statements, not as one transaction.
     */
    @Query("UPDATE accounts SET is_active = 0")
    abstract suspend fun deactivateAllAccounts()

    @Query("UPDATE accounts SET is_active = 1 WHERE id_database = :id")
    abstract suspend fun setActiveAccount(id: Int)

    @Delete
    abstract suspend fun delete(account: AccountDbModel)
}
