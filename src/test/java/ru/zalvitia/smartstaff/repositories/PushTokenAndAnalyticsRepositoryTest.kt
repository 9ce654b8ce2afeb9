/*
 * Tests the push token. sendFirebaseToken posts the token directly. When retrieveFirebaseToken's
 * direct send gets an error reply, the token is left to a SendFirebaseTokenWorker queued through
 * WorkManager under SEND_TOKEN_WORK_MANAGER_TAG. executeSendFirebaseTokenRequest queues that
 * worker directly. queuedTokenSends polls the queue because enqueueing completes asynchronously.
 * Queuing a token send must leave the analytics unique work queued.
 */
package ru.zalvitia.smartstaff.repositories

import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import ru.zalvitia.smartstaff.AppTestRunner
import ru.zalvitia.smartstaff.data.firebase.SendFirebaseTokenDelegate
import ru.zalvitia.smartstaff.data.firebase.SendFirebaseTokenWorker
import ru.zalvitia.smartstaff.useLocalApi

/** The push token, as the worker sends it through findApi(). */
@RunWith(AppTestRunner::class)
class PushTokenAndAnalyticsRepositoryTest {

    @get:Rule val server = MockWebServer().apply { useLocalApi(this) }

    /**
     * WorkManager for the test application, shared by the tests.
     */
    private val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())

    /** The token sends queued with WorkManager, once the queue has taken the newest. */
    private fun queuedTokenSends(): Int {
        // Counts the work under the token tag that is in the ENQUEUED state.
        fun queued() = workManager.getWorkInfosByTag(SendFirebaseTokenWorker.SEND_TOKEN_WORK_MANAGER_TAG).get()
            .count { it.state == WorkInfo.State.ENQUEUED }
        // Up to 100 polls of 50 ms, about five seconds; once a count is non-zero the remaining
        // rounds no longer sleep.
        repeat(100) { if (queued() == 0) Thread.sleep(50) }
        // The final count; 1 means exactly one send is queued.
        return queued()
    }

    @Test
    fun firebaseTokenIsPostedUnderItsWireName() {
        server.enqueue(MockResponse().setBody("""{"isError":false}"""))

        // Waits up to five seconds and expects a reply with isError false.
        FirebaseTokenRepository.sendFirebaseToken("fcm-token").test()
            .awaitDone(5, TimeUnit.SECONDS)
            .assertValue { !it.isError }

        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/v4/setToken", request.path)
        // The token goes out under the wire name FCM.
        assertEquals("""{"FCM":"fcm-token"}""", request.body.readUtf8())
    }

    @Test
    fun anErrorReplyToTheDirectSendLeavesTheTokenToTheWorker() {
        server.enqueue(MockResponse().setBody("""{"isError":true}"""))
        // The device's token, as Firebase gives it (no Play services here)
        FirebaseTokenRepository::class.java.getDeclaredField("token").apply { isAccessible = true }.set(FirebaseTokenRepository, "fcm-token")

        // join waits for the job retrieveFirebaseToken starts, including the direct send.
        runBlocking { SendFirebaseTokenDelegate.retrieveFirebaseToken().join() }
        // Takes the direct send's request, waiting up to five seconds, before counting queued
        // work.
        server.takeRequest(5, TimeUnit.SECONDS)

        // The error reply leads to exactly one queued send.
        assertEquals(1, queuedTokenSends())
    }

    @Test
    fun queuingTheTokenLeavesTheAnalyticsWorkQueued() {
        // Queues the send without a direct request.
        SendFirebaseTokenDelegate.executeSendFirebaseTokenRequest("fcm-token")

        assertEquals(1, queuedTokenSends())
        // The app's start queued it
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfosForUniqueWork("analytics").get().single().state)
    }
}
