package app.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = BlockedUserDbModel.TABLE_NAME)
data class BlockedUserDbModel(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COLUMN_ID)
    val id: Int = 0,
    @ColumnInfo(name = COLUMN_USER_ID)
    val userId: String,
    @ColumnInfo(name = COLUMN_OWNER)
    val owner: Int
){
    /**
     * These names fix the stored table and column names, so renaming one changes the schema.
     */
    companion object {
        const val TABLE_NAME = "BlockedUser"
        const val COLUMN_ID = "id"
        const val COLUMN_USER_ID = "userId"
        const val COLUMN_OWNER = "owner"
    }
}
