/*
 * Stores network log entries in a Room LoggingDataBase and checks that the table is capped. It
 * also checks that the paging source filters by URL text and pages the results. Request and
 * response headers, a null response and the date must read back intact.
 */
package ru.zalvitia.smartstaff.data.db

import androidx.paging.PagingSource
import androidx.room.Room
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import networklogging.NetworkLoggingDbModel
import networklogging.NetworkLoggingDbModel.LoggingRequest
import networklogging.NetworkLoggingDbModel.LoggingResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(AppTestRunner::class)
class LoggingDataBaseTest {

    private val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), LoggingDataBase::class.java, "logging-test")
        .fallbackToDestructiveMigration().build()

    @After
    fun close() = db.close()

    /**
     * A null code leaves response null, which the search below reads back as null.
     */
    private fun log(url: String, code: Int?) = NetworkLoggingDbModel(
        time = 12, date = Date(0), url = url,
        request = LoggingRequest("GET", mapOf("Accept" to "application/json"), null),
        response = code?.let { LoggingResponse(it, "msg", mapOf("X-Id" to null), "{}") }
    )

    @Test
    fun logsAreCappedAndSearchedPageByPage() = runBlocking {
        val dao = db.loggingDao
        withContext(Dispatchers.IO) {
            // 499 plain inserts plus one insertAndCheck make 500 rows, and a count of 100
            // afterwards shows that insertAndCheck trims the table.
            repeat(499) { dao.insert(log("https://host/item/$it", 200)) }
            dao.insertAndCheck(log("https://host/fail", null))
            assertEquals(100, dao.getRowCount())
        }

        // Searching for fail matches only that URL, so the page holds a single entry, and a load
        // error would fail the cast.
        val page = dao.pagingSource("fail").load(PagingSource.LoadParams.Refresh(null, 20, false))
            as PagingSource.LoadResult.Page
        val found = page.data.single()
        assertEquals("https://host/fail", found.url)
        assertEquals(mapOf("Accept" to "application/json"), found.request.headers)
        assertNull(found.response)
        assertEquals(Date(0), found.date)

        val all = dao.pagingSource("").load(PagingSource.LoadParams.Refresh(null, 30, false)) as PagingSource.LoadResult.Page
        assertEquals(30, all.data.size)
        // A refresh from key null with load size 30 returns 30 rows and a next key of 30, so the
        // keys count rows.
        assertEquals(30, all.nextKey)
        // A header whose value is null survives the round trip inside the map.
        assertEquals(mapOf("X-Id" to null), all.data[1].response!!.headers)
    }
}
