/*
 * Opens MultiAccountDataBase with MIGRATION_1_2 and checks accounts and blocked users together.
 * Blocked users are listed for the active account and hidden after a switch. upsert replaces an
 * account that has the same id. A file created at version one upgrades with its accounts kept. The
 * shared db is closed in @After, and the upgrade test closes it first and builds a database on its
 * own file.
 */
package ru.zalvitia.smartstaff.data.db

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.database.model.AccountDbModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner

@RunWith(AppTestRunner::class)
class MultiAccountDataBaseTest {

    private val db = Room.databaseBuilder(
        RuntimeEnvironment.getApplication(), MultiAccountDataBase::class.java, "accounts-test"
    ).addMigrations(MultiAccountDataBase.MIGRATION_1_2).fallbackToDestructiveMigration().build()

    @After
    fun close() = db.close()

    @Test
    fun blockedUsersBelongToTheActiveAccount() = runBlocking {
        val accounts = db.accountDao
        // Account 1 is the active one when the blocked user is added.
        accounts.upsert(AccountDbModel(id = 1, name = "first", _token = "t1".encodeToByteArray(), active = true))
        accounts.upsert(AccountDbModel(id = 2, name = "second", _token = "t2".encodeToByteArray()))
        // addBlockedUser gets only a user id, and the test expects it listed under account 1 and
        // not under account 2.
        withContext(Dispatchers.IO) { db.blockedUserDao.addBlockedUser("user-a") }

        assertEquals(listOf("user-a"), db.blockedUserDao.getAllBlockedUserFlow().first().map { it.userId })

        // Deactivating every account before activating account 2 leaves account 2 as the only
        // active one.
        accounts.deactivateAllAccounts()
        accounts.setActiveAccount(2)
        assertEquals(2, accounts.getActiveAccount()?.id)
        // The flow lists only the active account's blocked users, so it is empty after the switch.
        assertTrue(db.blockedUserDao.getAllBlockedUserFlow().first().isEmpty())
    }

    @Test
    fun upsertUpdatesAnExistingAccount() = runBlocking {
        val accounts = db.accountDao
        accounts.upsert(AccountDbModel(id = 1, name = "old", _token = "a".encodeToByteArray()))
        // The second upsert has the same id 1, so it updates the row, replacing name and token and
        // setting login.
        accounts.upsert(AccountDbModel(id = 1, name = "new", _token = "b".encodeToByteArray(), login = "ivanov"))

        val all = accounts.getAllAccounts()
        assertEquals(1, all.size)
        assertEquals("new", all[0].name)
        // token reads back as text from the bytes given as _token.
        assertEquals("b", all[0].token)
        assertEquals("ivanov", all[0].login)
    }

    @Test
    fun upgradeFromVersionOneKeepsTheAccounts() = runBlocking {
        // The shared database is closed so this test works only on its own file.
        db.close()
        val app = RuntimeEnvironment.getApplication()
        // Deleting any earlier file makes the version-one tables below start from nothing.
        app.deleteDatabase("accounts-v1")
        // Creates the file with plain SQLite, without Room, in the version-one layout, and creates
        // the parent folder first in case it does not exist.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("accounts-v1").apply { parentFile?.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE `accounts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `portal` TEXT NOT NULL, `portal_name` TEXT NOT NULL, `is_active` INTEGER NOT NULL, `token` BLOB NOT NULL, `authtorised_with_sudir` INTEGER NOT NULL, `sudir_enabled` INTEGER NOT NULL)")
            it.execSQL("CREATE TABLE `BlockedComment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `commentId` TEXT NOT NULL, `owner` INTEGER NOT NULL)")
            it.execSQL("CREATE TABLE `BlockedUser` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `owner` INTEGER NOT NULL)")
            // Inserts one account with id 5, marked active, whose token is a BLOB.
            it.execSQL("INSERT INTO accounts VALUES (5, 'old', 'p', 'portal', 1, x'6162', 0, 0)")
            // Setting the version to 1 makes Room run MIGRATION_1_2 when it opens the file.
            it.version = 1
        }
        // fallbackToDestructiveMigration would only wipe the data if no migration path existed, so
        // finding account 5 shows that MIGRATION_1_2 ran.
        val upgraded = Room.databaseBuilder(app, MultiAccountDataBase::class.java, "accounts-v1")
            .addMigrations(MultiAccountDataBase.MIGRATION_1_2).fallbackToDestructiveMigration().build()

        val account = upgraded.accountDao.getActiveAccount()!!
        assertEquals(5, account.id)
        assertEquals("ab", account.token)
        // The login column did not exist in version one, so it reads as null after the upgrade.
        assertEquals(null, account.login)
        upgraded.close()
    }
}
