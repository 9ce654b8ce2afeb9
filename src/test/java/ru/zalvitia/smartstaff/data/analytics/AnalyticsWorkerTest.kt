/*
 * Runs the work enqueued under the unique name "analytics" against a MockWebServer, then checks
 * the request it sends and what stays in the analytics table. Each test starts with exactly one
 * stored action and ends with the table emptied. runStoredWork executes the stored request
 * directly, with the attempt count it is given.
 */
package ru.zalvitia.smartstaff.data.analytics

import androidx.work.WorkManager
import app.localdb.AnalyticObjectDbModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.zalvitia.smartstaff.AppTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zalvitia.smartstaff.answer
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase
import ru.zalvitia.smartstaff.data.runStoredWork
import ru.zalvitia.smartstaff.useLocalApi

/** The periodic analytics work that the app's start enqueues sends the stored actions. */
@RunWith(AppTestRunner::class)
class AnalyticsWorkerTest {

    @get:Rule val server = MockWebServer().apply { useLocalApi(this) }

    private val stored = SmartStaffDatabase.analyticsDatabase.analyticsDao

    @Before
    fun storeOneAction() = runBlocking(Dispatchers.IO) {
        stored.deleteAllAnalyticObjects()
        // These columns come back as module, type, name, event and data in the sent JSON, with
        // data sent as an object, not a string.
        stored.insert(AnalyticObjectDbModel("news", "screen", null, "open", """{"id":"7"}"""))
    }

    @After
    fun tearDown() {
        runBlocking(Dispatchers.IO) { stored.deleteAllAnalyticObjects() }
    }

    private fun storedEvents() = runBlocking { stored.getActionItems().orEmpty().map { it.event } }

    private fun analyticsWork() = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        .getWorkInfosForUniqueWork("analytics").get().single().id

    @Test(timeout = 60_000)
    fun storedActionsAreSentAndThenCleared() {
        server.answer("{}")

        runStoredWork(analyticsWork())

        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/v6/analitycs", request.path)
        assertEquals("""[{"module":"news","type":"screen","name":null,"event":"open","data":{"id":"7"}}]""", request.body.readUtf8())
        // A successful send deletes the stored actions.
        assertEquals(emptyList<String>(), storedEvents())
    }

    @Test(timeout = 60_000)
    fun aRefusedSendKeepsTheActionsAndTheFifthRunSendsNothing() {
        server.enqueue(MockResponse().setBody("""{"isError":true,"error":{"message":"busy"}}"""))

        runStoredWork(analyticsWork())

        assertEquals("/v6/analitycs", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        assertEquals(listOf("open"), storedEvents())

        // runAttemptCount 4 makes this the fifth run: it sends nothing, so the request count stays
        // at 1, and the action is kept.
        runStoredWork(analyticsWork(), runAttemptCount = 4)

        assertEquals(1, server.requestCount)
        assertEquals(listOf("open"), storedEvents())
    }
}
