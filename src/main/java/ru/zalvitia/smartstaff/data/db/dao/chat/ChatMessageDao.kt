/*
 * Room DAO over the chat_message table, keyed by topic and ordered by seq. It streams or fetches a
 * topic's messages, finds the first and last ones, counts them, lists each topic's newest message,
 * and inserts or deletes rows.
 */
package ru.zalvitia.smartstaff.data.db.dao.chat

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.chat.db.MessageDbModel
import kotlinx.coroutines.flow.Flow

@Dao
interface ChatMessageDao {

    /**
     * Emits the topic's full message list oldest first, and emits again whenever Room sees the
     * table change.
     */
    @Query("SELECT * FROM chat_message WHERE topic = :topic ORDER BY seq ASC")
    fun getMessagesFlow(topic: String): Flow<List<MessageDbModel>>

    @Query("SELECT * FROM chat_message WHERE topic = :topic AND seq IN (:seqs) ORDER BY seq ASC")
    suspend fun getMessages(topic: String, seqs: List<Int>): List<MessageDbModel>

    /**
     * filter is bound as a plain value, not as a column test: true keeps every message of the
     * topic, and false or null keeps none. The same holds for the two queries below.
     */
    @Query("SELECT * FROM chat_message WHERE topic = :topic AND :filter ORDER BY seq DESC LIMIT 1")
    suspend fun getLastMessage(topic: String, filter: Boolean?): MessageDbModel?

    @Query("SELECT * FROM chat_message WHERE topic = :topic AND :filter ORDER BY seq ASC LIMIT 1")
    suspend fun getOldestMessage(topic: String, filter: Boolean?): MessageDbModel?

    @Query("SELECT COUNT(*) FROM chat_message WHERE topic = :topic AND :filter")
    suspend fun getMessageCount(topic: String, filter: Boolean?): Int

    @Query(TOPICS_LAST_MESSAGES)
    suspend fun getTopicsLastMessages(): List<MessageDbModel>

    @Query(TOPICS_LAST_MESSAGES)
    fun getTopicsLastMessagesFlow(): Flow<List<MessageDbModel>>

    companion object {
        // Selects the message with the highest seq of every topic
        private const val TOPICS_LAST_MESSAGES = """WITH m2 AS (SELECT topic, max(seq) max_seq FROM chat_message GROUP BY topic)
               SELECT m.* FROM chat_message m JOIN m2 ON m.topic = m2.topic AND m.seq = m2.max_seq"""
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(message: MessageDbModel)

    /**
     * Unlike insert, a row whose key already exists keeps its stored version.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAllOrIgnore(message: List<MessageDbModel>)

    @Query("DELETE FROM chat_message WHERE topic = :topic AND seq IN (:seqs)")
    suspend fun deleteMessages(topic: String, seqs: List<Int>)
}
