package ru.zalvitia.smartstaff.data.db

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
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MultiAccountDataBaseTest {

    private val db = Room.databaseBuilder(
        RuntimeEnvironment.getApplication(), MultiAccountDataBase::class.java, "accounts-test"
    ).addMigrations(MultiAccountDataBase.MIGRATION_1_2).fallbackToDestructiveMigration().build()

    @After
    fun close() = db.close()

    @Test
    fun blockedUsersBelongToTheActiveAccount() = runBlocking {
        val accounts = db.accountDao
        accounts.upsert(AccountDbModel(id = 1, name = "first", _token = "t1".encodeToByteArray(), active = true))
        accounts.upsert(AccountDbModel(id = 2, name = "second", _token = "t2".encodeToByteArray()))
        withContext(Dispatchers.IO) { db.blockedUserDao.addBlockedUser("user-a") }

        assertEquals(listOf("user-a"), db.blockedUserDao.getAllBlockedUserFlow().first().map { it.userId })

        accounts.deactivateAllAccounts()
        accounts.setActiveAccount(2)
        assertEquals(2, accounts.getActiveAccount()?.id)
        assertTrue(db.blockedUserDao.getAllBlockedUserFlow().first().isEmpty())
    }

    @Test
    fun upsertUpdatesAnExistingAccount() = runBlocking {
        val accounts = db.accountDao
        accounts.upsert(AccountDbModel(id = 1, name = "old", _token = "a".encodeToByteArray()))
        accounts.upsert(AccountDbModel(id = 1, name = "new", _token = "b".encodeToByteArray(), login = "ivanov"))

        val all = accounts.getAllAccounts()
        assertEquals(1, all.size)
        assertEquals("new", all[0].name)
        assertEquals("b", all[0].token)
        assertEquals("ivanov", all[0].login)
    }
}
