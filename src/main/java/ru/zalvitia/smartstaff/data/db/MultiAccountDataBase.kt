package ru.zalvitia.smartstaff.data.db

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.database.model.AccountDbModel
import ru.zalvitia.smartstaff.data.db.dao.multiaccount.AccountDao
import ru.zalvitia.smartstaff.data.db.dao.multiaccount.BlockedCommentDao
import ru.zalvitia.smartstaff.data.db.dao.multiaccount.BlockedUserDao

/**
 * Accounts of the signed-in users with their blocked users and comments (version 2).
 */
abstract class MultiAccountDataBase : RoomDatabase() {

    abstract val accountDao: AccountDao

    abstract val blockedUserDao: BlockedUserDao

    abstract val blockedCommentDao: BlockedCommentDao

    companion object {
        /** Version 2 adds the nullable login and image columns to the accounts table. */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `${AccountDbModel.TABLE_NAME}` ADD COLUMN `${AccountDbModel.ACCOUNT_LOGIN}` TEXT")
                db.execSQL("ALTER TABLE `${AccountDbModel.TABLE_NAME}` ADD COLUMN `${AccountDbModel.ACCOUNT_IMAGE}` TEXT")
            }
        }
    }
}
