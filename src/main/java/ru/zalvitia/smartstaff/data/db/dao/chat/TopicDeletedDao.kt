/*
 * Room DAO for chat_topic_deleted rows, with single-row insert, update and delete, plus merge,
 * which combines insert and update into an upsert.
 */
package ru.zalvitia.smartstaff.data.db.dao.chat

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update
import app.chat.db.TopicDeletedDbModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Represents Data Access Object for topic deleted table in database
 */
@Dao
abstract class TopicDeletedDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertOrIgnore(topicDeleted: TopicDeletedDbModel): Long

    @Update
    abstract suspend fun update(topicDeleted: TopicDeletedDbModel)

    @Delete
    abstract suspend fun delete(topicDeleted: TopicDeletedDbModel)

    /**
     * Inserts the row; if the insert was ignored (-1) because the row already exists, the row is
     * updated instead, all on the IO dispatcher.
     */
    open suspend fun merge(topicDeleted: TopicDeletedDbModel) {
        withContext(Dispatchers.IO) {
            val result = insertOrIgnore(topicDeleted)
            if (result == -1L) {
                update(topicDeleted)
            }
        }
    }
}
