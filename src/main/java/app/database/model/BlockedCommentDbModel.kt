package app.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = BlockedCommentDbModel.TABLE_NAME)
data class BlockedCommentDbModel(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COLUMN_ID)
    val id : Int = 0,
    @ColumnInfo(name = COLUMN_COMMENT_ID)
    val commentId: String,
    @ColumnInfo(name = COLUMN_OWNER)
    val owner: Int,
) {
    /**
     * These names fix the stored table and column names, so renaming one changes the schema.
     */
    companion object {
        const val TABLE_NAME = "BlockedComment"
        const val COLUMN_ID = "id"
        const val COLUMN_COMMENT_ID = "commentId"
        const val COLUMN_OWNER = "owner"
    }
}
