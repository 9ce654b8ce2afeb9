/*
 * Room DAO for chat_subscription rows identified by topic and user. Both reads share one query
 * where a null topic or user drops that filter. merge upserts by inserting first and updating only
 * the rows the insert skipped. synchronize makes the stored rows of one topic match a given list,
 * and the single-column updates change mode, online state or read count of one topic-user pair.
 */
package ru.zalvitia.smartstaff.data.db.dao.chat

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.chat.db.SubscriptionDbModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

@Dao
abstract class SubscriptionDao {

    @Query(value = GET_SUBSCRIPTIONS)
    abstract suspend fun getSubscriptions(
        topic: String? = null,
        user: String? = null,
    ): List<SubscriptionDbModel>

    @Query(value = GET_SUBSCRIPTIONS)
    abstract fun getSubscriptionsFlow(
        topic: String? = null,
        user: String? = null,
    ): Flow<List<SubscriptionDbModel>>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertOrIgnore(subscriptions: List<SubscriptionDbModel>): List<Long>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun update(subscriptions: List<SubscriptionDbModel>)

    /**
     * Room returns one row id per input in input order, -1 where IGNORE skipped a row, so
     * result[i] belongs to subscriptions[i]: inputs [a, b] with only b stored give [5, -1], and
     * only b is updated.
     */
    open suspend fun merge(subscriptions: List<SubscriptionDbModel>) {
        val result = insertOrIgnore(subscriptions = subscriptions)
        val toUpdate = mutableListOf<SubscriptionDbModel>()
        subscriptions.forEachIndexed { index, subscription ->
            if (result[index] == -1L) {
                toUpdate += subscription
            }
        }
        update(subscriptions = toUpdate)
    }

    // Inserts the new subscriptions of one topic, updates the known ones and deletes the ones no longer listed
    open suspend fun synchronize(subs: List<SubscriptionDbModel>) = withContext(Dispatchers.IO) {
        // An empty list returns here, so this never clears a topic.
        if (subs.isEmpty()) return@withContext
        val topics = subs.map { it.topic }.toSet()
        // Mixed topics throw IllegalArgumentException before any write.
        require(topics.size == 1) { "topics are not the same" }
        val topic = subs.first().topic
        val existing = getSubscriptions(topic = topic)
        // Rows are matched by user alone within the topic: with stored u1, u2 and incoming u2, u3,
        // u3 is inserted, u2 updated and u1 deleted.
        val (present, absent) = subs.partition { existing.any { row -> row.user == it.user } }
        val toDelete = existing.filter { row -> subs.none { it.user == row.user } }
        // The three writes run as separate coroutines on the IO dispatcher, and the call returns
        // only after all of them finish.
        listOf(
            launch { insertOrIgnore(absent) },
            launch { update(present) },
            launch { delete(toDelete) },
        ).joinAll()
    }

    @Delete
    abstract suspend fun delete(subscriptions: List<SubscriptionDbModel>)

    @Query("DELETE FROM chat_subscription WHERE topic = :topic AND user = :user")
    abstract suspend fun delete(topic: String, user: String)

    @Query(
        value = "UPDATE chat_subscription SET mode = :mode WHERE topic = :topic AND user = :user",
    )
    abstract suspend fun updateMode(topic: String, user: String, mode: String)

    @Query(
        value = "UPDATE chat_subscription SET isOnline = :isOnline WHERE topic = :topic AND user = :user",
    )
    abstract suspend fun updateIsOnline(topic: String, user: String, isOnline: Boolean)

    @Query(
        value = "UPDATE chat_subscription SET `read` = :read WHERE topic = :topic AND user = :user",
    )
    abstract suspend fun updateRead(topic: String, user: String, read: Int)

    private companion object {

        // language=RoomSql
        const val GET_SUBSCRIPTIONS = """SELECT * FROM chat_subscription 
            WHERE (:topic IS NULL OR topic = :topic) AND (:user IS NULL OR user = :user)"""
    }
}
