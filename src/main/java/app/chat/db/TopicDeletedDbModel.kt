/*
 * Room entity holding a deletion mark for a chat topic in chat_topic_deleted. Because topic is the
 * primary key, each topic has at most one row.
 */
package app.chat.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Отметка об удалении топика.
 */
@Entity(
    tableName = TopicDeletedDbModel.TABLE_NAME,
)
data class TopicDeletedDbModel(
    @PrimaryKey
    @ColumnInfo(name = COLUMN_TOPIC) val topic: String,
    @ColumnInfo(name = COLUMN_IS_DELETED) val isDeleted: Boolean
) {
    companion object {

        const val TABLE_NAME = "chat_topic_deleted"
        const val COLUMN_TOPIC = "topic"
        const val COLUMN_IS_DELETED = "is_deleted"
    }
}
