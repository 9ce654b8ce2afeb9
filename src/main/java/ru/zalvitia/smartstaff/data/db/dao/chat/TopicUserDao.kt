package ru.zalvitia.smartstaff.data.db.dao.chat

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Represents Data Access Object for topic_user table in database
 */
@Dao
abstract class TopicUserDao {
    /**
     * This emits again when chat_topic_user changes. It emits an empty list for topics with no
     * users.
     */
    @Query("SELECT user FROM chat_topic_user WHERE topic = :topic")
    abstract fun getUserIds(topic: String): Flow<List<String>>
}
