/*
 * Room database for blocked users and blocked comments. It is marked deprecated with a note that
 * the data moves to MultiAccountDataBase, so Kotlin flags every use of it.
 */
package ru.zalvitia.smartstaff.data.db

import androidx.room.RoomDatabase
import ru.zalvitia.smartstaff.data.db.dao.blackList.BlockedCommentDao
import ru.zalvitia.smartstaff.data.db.dao.blackList.BlockedUserDao

@Deprecated(message = "db migrate to MultiAccountDataBase")
abstract class BlackListDatabase : RoomDatabase() {

    abstract val blockedUserDao: BlockedUserDao

    abstract val blockedCommentDao: BlockedCommentDao
}
