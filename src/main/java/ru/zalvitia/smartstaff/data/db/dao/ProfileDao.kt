/*
 * Room DAO for the signed-in user, kept as a single User row. Callers can read it as a Flow, an
 * RxJava Maybe or a suspend call, and it is written by clearing the table and inserting.
 */
package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import app.localdb.UserDbModel
import io.reactivex.Maybe

@Dao
abstract class ProfileDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertUser(vararg user: UserDbModel)

    @Query("SELECT email FROM User")
    abstract fun getUserEmail(): Maybe<String>

    /**
     * Emits null while the table is empty, and emits again on every change to User.
     */
    @Query("SELECT *  FROM User LIMIT 1")
    abstract fun getUserFlow(): Flow<UserDbModel?>

    @Query("SELECT *  FROM User LIMIT 1")
    abstract fun getUserMaybe(): Maybe<UserDbModel>

    /**
     * Returns null when no user is stored.
     */
    @Query("SELECT *  FROM User LIMIT 1")
    abstract suspend fun getUser(): UserDbModel?

    @Query("SELECT product_id  FROM User LIMIT 1")
    abstract fun getUserProductId(): Maybe<String>

    @Query("DELETE FROM User")
    abstract suspend fun removeAllUsers()

    /**
     * Clearing first keeps at most one user row whatever its key. The transaction means a failed
     * insert leaves the previous user in place.
     */
    @Transaction
    open suspend fun updateIfExistsOrInsertUser(user: UserDbModel) {
        removeAllUsers()
        insertUser(user)
    }
}
