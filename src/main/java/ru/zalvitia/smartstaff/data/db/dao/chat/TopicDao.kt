/*
 * Room DAO for the chat_topic table, offering plain inserts, updates and deletes, single-column
 * update queries, and reads that hide topics flagged in chat_topic_deleted. merge and synchronize
 * are built on the generated insert, update and delete methods and run them on the IO dispatcher.
 * Read-progress queries give the highest read seq among other users' subscriptions, either as a
 * one-off value, as a Flow, or as a per-topic map.
 */
package ru.zalvitia.smartstaff.data.db.dao.chat

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.MapInfo
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.chat.db.TopicDbModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * Represents Data Access Object for topic table in database
 */
@Dao
abstract class TopicDao {
    /**
     * Returns one row id per input topic, in input order; a topic that conflicts with an existing
     * row is skipped and reported as -1, which merge relies on.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertOrIgnore(topics: List<TopicDbModel>): List<Long>

    @Update
    abstract suspend fun update(topics: List<TopicDbModel>)

    @Delete
    abstract suspend fun delete(topics: List<TopicDbModel>)

    @Query("DELETE FROM chat_topic WHERE topic IN (:topics)")
    abstract suspend fun deleteByTopic(topics: List<String>)

    /**
     * Upsert for a batch of topics: insert everything first, then update only the rows the insert
     * skipped.
     */
    open suspend fun merge(topics: List<TopicDbModel>) {
        withContext(Dispatchers.IO) {
            val result = insertOrIgnore(topics)
            // For example, inputs [A, B] where only B already exists give a result of [id, -1], so
            // only B is passed to update.
            val topicsToUpdate = topics.filterIndexed { index, _ -> result[index] == -1L }
            update(topicsToUpdate)
        }
    }

    /**
     * Makes the table match the given list by topic key: keys already present are updated, new
     * keys are inserted, and stored rows missing from the list are deleted.
     */
    open suspend fun synchronize(topics: List<TopicDbModel>) {
        withContext(Dispatchers.IO) {
            // Existing rows are the ones getTopics returns with no group filter.
            val usersFromDb = getTopics()
            val topicsToUpdate = topics.filter { topic -> usersFromDb.any { it.topic == topic.topic } }
            val topicsToInsert = topics.filter { topic -> usersFromDb.all { it.topic != topic.topic } }
            val topicsToDelete = usersFromDb.filter { topic -> topics.all { it.topic != topic.topic } }

            // The three writes run as concurrent children of the withContext scope, so synchronize
            // returns only after all have finished, and a failure in one cancels the others.
            listOf(
                launch { insertOrIgnore(topicsToInsert) },
                launch { update(topicsToUpdate) },
                launch { delete(topicsToDelete) },
            ).joinAll()
        }
    }

    /**
     * Returns null both when the topic is absent and when it is flagged deleted.
     */
    @Query(GET_TOPIC)
    abstract suspend fun getTopic(topic: String): TopicDbModel?

    @Query(GET_TOPIC)
    abstract fun getTopicFlow(topic: String): Flow<TopicDbModel?>

    /**
     * A null isGroup disables the group filter, while true or false keeps only topics with that
     * is_group value.
     */
    @Query(GET_TOPICS)
    abstract suspend fun getTopics(isGroup: Boolean? = null): List<TopicDbModel>

    @Query(GET_TOPICS)
    abstract fun getTopicsFlow(isGroup: Boolean? = null): Flow<List<TopicDbModel>>

    @Query("UPDATE chat_topic SET pinned = :isPinned WHERE topic = :topic")
    abstract suspend fun pin(topic: String, isPinned: Boolean)

    @Query("UPDATE chat_topic SET seq = :seq WHERE topic = :topic")
    abstract suspend fun updateSeq(topic: String, seq: Int)

    @Query("UPDATE chat_topic SET is_online = :isOnline WHERE topic = :topic")
    abstract suspend fun updateIsOnline(topic: String, isOnline: Boolean)

    @Query("UPDATE chat_topic SET last_message_date = :date WHERE topic = :topic")
    abstract suspend fun updateLastMessageDate(topic: String, date: Date)

    @Query("UPDATE chat_topic SET fn_topic_desc = :fnTopicDesc, topic_desc = :topicDesc WHERE topic = :topic")
    abstract suspend fun updateTopicDesc(topic: String, fnTopicDesc: String, topicDesc: String)

    @Query("UPDATE chat_topic SET fn_topic_desc = :fnTopicDesc WHERE topic = :topic")
    abstract suspend fun updateFnTopicDesc(topic: String, fnTopicDesc: String)

    @Query("UPDATE chat_topic SET seen_time = :seenTime WHERE topic = :topic")
    abstract suspend fun setSeenTime(topic: String, seenTime: Date?)

    /**
     * Returns null when no other user has a subscription row for the topic or when all their read
     * values are null.
     */
    @Query(GET_MAX_READ_SEQ)
    abstract suspend fun getMaxReadSeq(myUser: String, topic: String): Int?

    @Query(GET_MAX_READ_SEQ)
    abstract fun getMaxReadSeqFlow(myUser: String, topic: String): Flow<Int?>

    /**
     * Each topic maps to the highest read among other users' subscriptions, or to null when there
     * are none; because topic is the key, each topic appears once.
     */
    @MapInfo(keyColumn = "topic", valueColumn = MAX_READ_SEQ)
    @Query(
        "SELECT t.topic, (SELECT max(s.read) FROM chat_subscription s " +
                "WHERE s.user != :myUser AND s.topic = t.topic) AS $MAX_READ_SEQ FROM chat_topic t"
    )
    abstract fun getTopicsMaxReadSeqFlow(myUser: String): Flow<Map<String, Int?>>

    companion object {
        // This alias is shared by the subquery column and the MapInfo valueColumn, so the two must
        // stay identical.
        private const val MAX_READ_SEQ = "MaxReadSeq"

        // The left join keeps topics with no chat_topic_deleted row (their td columns are NULL)
        // and drops only those whose is_deleted is nonzero.
        private const val GET_TOPIC =
            "SELECT t.* FROM chat_topic t LEFT JOIN chat_topic_deleted td \n" +
                    "                 ON t.topic = td.topic \n" +
                    "               WHERE t.topic = :topic AND (td.is_deleted IS NULL \n" +
                    "                 OR td.is_deleted = 0)"

        private const val GET_TOPICS =
            "SELECT t.* FROM chat_topic t LEFT JOIN chat_topic_deleted td \n" +
                    "                 ON t.topic = td.topic  \n" +
                    "               WHERE (:isGroup IS NULL OR t.is_group = :isGroup) \n" +
                    "                AND (td.is_deleted IS NULL \n" +
                    "                OR td.is_deleted = 0)"

        private const val GET_MAX_READ_SEQ =
            "SELECT max(s.read) \n" +
                    "                FROM chat_subscription s \n" +
                    "               WHERE s.user != :myUser \n" +
                    "                AND s.topic = :topic"
    }
}
