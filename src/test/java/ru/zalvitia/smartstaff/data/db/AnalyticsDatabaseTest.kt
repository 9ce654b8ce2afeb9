/*
 * Writes two analytic events into a Room AnalyticsDatabase and reads them back in insert order,
 * with generated ids and the null name kept. It then clears the table and expects an empty list.
 */
package ru.zalvitia.smartstaff.data.db

import androidx.room.Room
import app.localdb.AnalyticObjectDbModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class AnalyticsDatabaseTest {

    @Test
    fun analyticEventsAreQueuedUntilCleared() = runBlocking {
        val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AnalyticsDatabase::class.java, "analytics-test")
            .fallbackToDestructiveMigration().build()
        val dao = db.analyticsDao
        // The writes run on the IO dispatcher, off the Robolectric main thread that runBlocking
        // runs on here.
        withContext(Dispatchers.IO) {
            dao.insert(AnalyticObjectDbModel("news", "screen", null, "open", "{}"), AnalyticObjectDbModel("chat", "tap", "send", "click", ""))
        }
        val items = dao.getActionItems()!!
        assertEquals(listOf("open", "click"), items.map { it.event })
        // Ids 1 and 2 are generated keys that follow insert order.
        assertEquals(listOf(1, 2), items.map { it.id })
        assertEquals(null, items[0].name)

        withContext(Dispatchers.IO) { dao.deleteAllAnalyticObjects() }
        // After clearing, getActionItems gives an empty list rather than null, which is why no !!
        // is needed here.
        assertEquals(emptyList<AnalyticObjectDbModel>(), dao.getActionItems())
        db.close()
    }
}
