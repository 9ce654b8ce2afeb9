/*
 * Deprecated single-column row model for a blocked user id, naming its table and id column.
 */
package app.db.blocked

/**
 * db migrate to MultiAccountDataBase
 * */
@Deprecated("db migrate to MultiAccountDataBase")
data class BlockedUserDbModel(
    val userId: String
) {
    companion object {
        const val TABLE_NAME = "BlockedUser"
        const val COLUMN_ID = "userId"
    }
}
