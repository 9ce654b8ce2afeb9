/*
 * Room DAO holding the set of recently used chat topic names in chat_topic.
 */
package ru.zalvitia.smartstaff.data.db.dao.chat

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
abstract class TopicRecentDao {

    @Query("SELECT * FROM chat_topic")
    abstract fun getFlow(): Flow<List<String>>

    @Query("INSERT OR IGNORE INTO chat_topic (topic) VALUES (:topic)")
    abstract fun insertInternal(topic: String)

    @Query("DELETE FROM chat_topic WHERE topic = :topic")
    abstract fun delete(topic: String)

    @Query("DELETE FROM chat_topic")
    abstract fun clear()

    /**
     * Deleting before inserting gives an existing topic a fresh row, and the transaction makes
     * observers of getFlow see one change.
     */
    @Transaction
    open fun add(topic: String) {
        delete(topic)
        insertInternal(topic)
    }
}
