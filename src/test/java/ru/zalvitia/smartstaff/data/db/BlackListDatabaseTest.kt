/*
 * Inserts user a twice and user b once, deletes b, and expects the blocked-user flow to list a
 * exactly once.
 */
package ru.zalvitia.smartstaff.data.db

import androidx.room.Room
import app.db.blocked.BlockedUserDbModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.RuntimeEnvironment

@Suppress("DEPRECATION")
@RunWith(AppTestRunner::class)
class BlackListDatabaseTest {

    @Test
    fun blockedUsersAreKeptOnceAndDeleted() = runBlocking {
        val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), BlackListDatabase::class.java, "blacklist-test")
            .fallbackToDestructiveMigration().build()
        val dao = db.blockedUserDao
        withContext(Dispatchers.IO) {
            // The repeated a must not add a second row, and deleting b inside the same IO block
            // finishes before the read.
            dao.insert(BlockedUserDbModel("a"), BlockedUserDbModel("b"), BlockedUserDbModel("a"))
            dao.deleteUser("b")
        }
        // first() takes the flow's current snapshot, which is taken after the delete has run.
        assertEquals(listOf("a"), dao.getAllBlockedUserFlow().first().map { it.userId })
        db.close()
    }
}
